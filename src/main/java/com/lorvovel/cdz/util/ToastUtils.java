package com.lorvovel.cdz.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lorvovel.cdz.application.BaseApplication;

/**
 * Short toasts on the application context; safe to call from any thread.
 */
public class ToastUtils {

    public static void makeText(final String msg) {
        if (BaseApplication.mContext == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.mContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApplication.mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
