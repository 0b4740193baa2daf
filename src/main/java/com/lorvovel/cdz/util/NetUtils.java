/*
 * Reports whether the device has an active network that is connected. It returns false, rather
 * than throwing, when the context or the connectivity service is missing.
 */
package com.lorvovel.cdz.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    /**
     * true when there is an active network and it is connected.
     */
    public static boolean NetwrokIsUseful(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null info means there is no active network at all.
        return info != null && info.isConnected();
    }
}
