/*
 * Splash screen that waits one second, then opens MainActivity when the stored first-login flag is
 * "1" and GuideActivity otherwise. A background thread sleeps and posts a message with arg1 == 1
 * to mhander, which runs intdata() on the main thread unless the activity is finishing. When
 * UIUtils.isMarshmallow() is true, intdata() first asks CheckPermission about PERMISSION, and if
 * permissionSet returns true it opens PermissionActivity with request code 2001.
 * onActivityResult() then finishes, repeats the delay, or does nothing, depending on the result
 * code.
 */
package com.lorvovel.cdz.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.lorvovel.cdz.base.BaseActivity;
import com.lorvovel.cdz.util.CheckPermission;
import com.lorvovel.cdz.util.PreferencesUtils;
import com.lorvovel.cdz.util.UIUtils;

public class FalshActivity extends BaseActivity {

    /**
     * Cached first-login flag; an unset preference reads as "0", so a fresh install goes to the
     * guide.
     */
    private String isFirst = "0";

    /**
     * The whole list is checked at once and passed as a whole to PermissionActivity.
     */
    static final String[] PERMISSION = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
    };

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.showFullScreen(this, true);
        // The delay runs off the main thread; mhander was created on the main thread as a field
        // initializer, so handleMessage runs there.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1000);
                    Message message = new Message();
                    message.arg1 = 1;
                    mhander.sendMessage(message);
                }catch ( Exception e){
                }
            }
        }.start();
    }


    // arg1 == 1 表示启动延时结束；用户已离开启动页（正在关闭）时不再跳转
    Handler mhander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1 && !isFinishing()){
                intdata();
            }
        }
    };

    private void intdata(){
        isFirst = PreferencesUtils.getInstance().getString(FIRST_LOGIN, "0");
        // When isMarshmallow() is false the permission check is skipped and routing happens at
        // once.
        if (!UIUtils.isMarshmallow()) {
            if (isFirst.equals("1")) {
                MainActivity.startactivity(FalshActivity.this);
            } else {
                GuideActivity.startactivity(FalshActivity.this);
            }
            // Finishing drops the splash from the back stack, so Back from the next screen does
            // not return here.
            finish();
        }else {

            // When permissionSet returns true the splash stays open and waits for the result of
            // request 2001.
            if (new CheckPermission(this)
                    .permissionSet(PERMISSION)) {
                PermissionActivity.startActivityForResult(this, 2001, PERMISSION);
            } else {
                if (isFirst.equals("1")) {
                    MainActivity.startactivity(FalshActivity.this);
                } else {
                    GuideActivity.startactivity(FalshActivity.this);
                }
                finish();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PERMISSIONS_DENIED closes the splash without routing. PERMISSIONS_GRANTED repeats the
        // delayed message, so intdata() checks permissions again. Other result codes leave the splash
        // open.
        if (requestCode == 2001){
            if (resultCode == PermissionActivity.PERMISSIONS_DENIED){
                finish();
            }else if (resultCode == PermissionActivity.PERMISSIONS_GRANTED){
                // Same one-second delay as in onCreate, and the splash stays open while it runs.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        try {
                            sleep(1000);
                            Message message = new Message();
                            message.arg1 = 1;
                            mhander.sendMessage(message);
                        }catch ( Exception e){
                        }
                    }
                }.start();

            }
        }
    }
}
