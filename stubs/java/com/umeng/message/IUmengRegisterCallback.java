/* Stand-in for the Umeng push SDK (not served): the push service is not rebuilt, nothing arrives from outside. */
package com.umeng.message;

/**
 * Told the device token once registration is done.
 */
public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
