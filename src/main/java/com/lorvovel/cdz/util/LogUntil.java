package com.lorvovel.cdz.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Logging as a side effect of construction: new LogUntil(context, tag, msg) writes msg at debug
 * level. Long messages (JSON bodies) are split so logcat does not cut them off.
 */
public class LogUntil {

    private static final String DEFAULT_TAG = "cdz";
    private static final int CHUNK = 3000;

    public LogUntil(Context context, String tag, String msg) {
        String t = TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
        String m = msg == null ? "null" : msg;
        if (m.length() <= CHUNK) {
            Log.d(t, m);
            return;
        }
        for (int start = 0; start < m.length(); start += CHUNK) {
            Log.d(t, m.substring(start, Math.min(m.length(), start + CHUNK)));
        }
    }
}
