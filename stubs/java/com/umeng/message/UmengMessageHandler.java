/* Stand-in for the Umeng push SDK (not served): the push service is not rebuilt, nothing arrives from outside. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Receives push messages; the app overrides what it handles.
 */
public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
