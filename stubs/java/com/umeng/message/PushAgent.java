/* Stand-in for the Umeng push SDK (not served): the push service is not rebuilt, nothing arrives from outside. */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.security.SecureRandom;

/**
 * Push registration and delivery. register hands out a device token made once per process;
 * deliver lets a run hand a message to the app's handler, as the push service would.
 */
public class PushAgent {

    private static final String TOKEN_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final int TOKEN_LENGTH = 44;

    private static PushAgent instance;
    private static String deviceToken;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        final String token = token();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    /**
     * Hands the message to the handler set with setMessageHandler, on the main thread.
     */
    public void deliver(final UMessage message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UmengMessageHandler handler = messageHandler;
                if (handler != null) {
                    handler.dealWithCustomMessage(context, message);
                }
            }
        });
    }

    private static synchronized String token() {
        if (deviceToken == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder(TOKEN_LENGTH);
            for (int i = 0; i < TOKEN_LENGTH; i++) {
                sb.append(TOKEN_CHARS.charAt(random.nextInt(TOKEN_CHARS.length())));
            }
            deviceToken = sb.toString();
        }
        return deviceToken;
    }
}
