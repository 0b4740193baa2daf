/*
 * Static helpers. One strips leading characters that are neither letters nor digits from a string.
 * The other builds the default display's metrics once and caches them in a static field shared by
 * all later calls.
 */
package com.lorvovel.cdz.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class Utilities {

    private static DisplayMetrics mDM;

    public static String trimLeading(String str) {
        int i = 0;
        for (i = 0; i < str.length(); i++) {
            if (Character.isLetter(str.charAt(i)) ||
                    Character.isDigit(str.charAt(i))) {
                break;
            }
        }
        // If no letter or digit is found, i equals the length and the result is empty; for example
        // "  -3a" gives "3a".
        return str.substring(i, str.length());
    }

    public static DisplayMetrics getDisplayMetrics(Context ctx) {
        // Only the first call's context is used; later calls return the same cached object
        // whatever context they pass.
        if (null == mDM) {
            mDM = new DisplayMetrics();
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(mDM);
        }
        return mDM;
    }
}
