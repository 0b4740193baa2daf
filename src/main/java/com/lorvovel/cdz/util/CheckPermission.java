package com.lorvovel.cdz.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission check.
 */
public class CheckPermission {

    private final Context context;

    public CheckPermission(Context context) {
        this.context = context;
    }

    /**
     * true when at least one of the permissions is not granted yet.
     */
    public boolean permissionSet(String... permissions) {
        if (permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
