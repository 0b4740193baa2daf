/*
 * Runs a runtime permission request for another screen and reports the outcome as the result code
 * it returns to that screen. The caller puts the permission names in the intent through
 * startActivityForResult. initData reads them back and either finishes at once or calls
 * requestPermissions. onRequestPermissionsResult then turns the grant array into one of the two
 * result codes and finishes.
 */
package com.lorvovel.cdz.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.lorvovel.cdz.base.BaseActivity;

/**
 * 权限申请: asks for the permissions it was started with and answers its caller with
 * PERMISSIONS_GRANTED (2003) when all were granted, PERMISSIONS_DENIED (2005) otherwise. No layout.
 */
public class PermissionActivity extends BaseActivity {
    static final int PERMISSIONS_GRANTED = 2003;
    static final int PERMISSIONS_DENIED = 2005;
    private static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * The request code this screen uses with the system dialog; it is separate from the caller's
     * requestCode.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * The caller's requestCode comes back in its onActivityResult, where the result code, not the
     * request code, tells whether every permission was granted.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String[] permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        super.initData();
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // With nothing to ask for, it reports granted straight away instead of calling
        // requestPermissions with an empty array.
        if (permissions == null || permissions.length == 0) {
            allPermissionsGranted();
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the answer to its own request (code 0) decides the result; other answers are left
        // alone and the screen stays open.
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        if (hasAllPermissionsGranted(grantResults)) {
            allPermissionsGranted();
        } else {
            setResult(PERMISSIONS_DENIED);
            finish();
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty result means the request was interrupted, which counts as refused.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }
}
