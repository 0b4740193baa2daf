package com.lorvovel.cdz.util;

import android.widget.Toast;

import com.lorvovel.cdz.application.BaseApplication;

/**
 * Short toasts on the application context.
 */
public class ToastUtils {

    public static void makeText(String msg) {
        Toast.makeText(BaseApplication.mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
