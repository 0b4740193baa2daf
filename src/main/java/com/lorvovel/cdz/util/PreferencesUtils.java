package com.lorvovel.cdz.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvovel.cdz.application.BaseApplication;

/**
 * The app's key/value settings, one SharedPreferences file ("cdz_prefs") of the application context.
 */
public class PreferencesUtils {

    public static final String PREFS_NAME = "cdz_prefs";

    private static PreferencesUtils instance;

    private final Context context;
    private final SharedPreferences preferences;

    private PreferencesUtils(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Built on BaseApplication.mContext; made again if the application context has changed since.
     */
    public static synchronized PreferencesUtils getInstance() {
        Context appContext = BaseApplication.mContext;
        if (instance == null || instance.context != appContext) {
            instance = new PreferencesUtils(appContext);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * Written with commit, so the value is stored when this returns.
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
