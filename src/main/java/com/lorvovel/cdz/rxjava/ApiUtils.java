/*
 * Builds the ApiService once per base URL and returns that same instance until the URL changes.
 */
package com.lorvovel.cdz.rxjava;

import com.lorvovel.cdz.R;
import com.lorvovel.cdz.application.BaseApplication;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit service. The base URL is the setting api_base_url (res/values/config.xml); the
 * system property cdz.api.url, where set, takes its place.
 */
public class ApiUtils {
    private static ApiService api;
    private static String apiUrl;

    public static String getBaseUrl() {
        // Read on every call, so a property set at run time switches servers on the next getApi
        // call. While the property is unset, the string resource applies.
        return System.getProperty("cdz.api.url", BaseApplication.mContext.getString(R.string.api_base_url));
    }

    public static synchronized ApiService getApi() {
        String url = getBaseUrl();
        // Rebuilt when none exists yet or when the URL differs from apiUrl; synchronized stops two
        // threads from building at once.
        if (api == null || !url.equals(apiUrl)) {
            apiUrl = url;
            api = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return api;
    }
}
