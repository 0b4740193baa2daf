/* Stand-in for JsBridge (not served): a small working replacement written from the app's calls. */
package com.github.lzyzsd.jsbridge;

/**
 * Carries one answer across the bridge.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
