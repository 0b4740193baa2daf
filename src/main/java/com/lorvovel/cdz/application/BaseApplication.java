/*
 * Keeps the application context in a static field and sets up Umeng push when the process starts.
 * A successful registration stores the device token in Drice_Token. Custom push messages that
 * carry a "code" extra are posted on EventBus as UmEvent for whichever screen subscribes.
 */
package com.lorvovel.cdz.application;

import android.app.Application;
import android.content.Context;

import com.lorvovel.cdz.eventbus.UmEvent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;

public class BaseApplication extends Application {
    public static Context mContext;
    //友盟推送的设备token
    public static String Drice_Token = "";

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        PushAgent mPushAgent = PushAgent.getInstance(mContext);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Drice_Token stays empty until this succeeds, and onFailure leaves it empty.
                Drice_Token = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
        //推送消息: extra "code" is a UMEmus code
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                if (msg.extra != null && msg.extra.get("code") != null) {
                    // A message without a code extra is dropped; a code that is not a decimal
                    // integer makes parseInt throw.
                    EventBus.getDefault().post(new UmEvent(Integer.parseInt(msg.extra.get("code"))));
                }
            }
        });
    }
}
