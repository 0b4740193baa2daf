/* Stand-in for JsBridge (not served): a small working replacement written from the app's calls. */
package com.github.lzyzsd.jsbridge;

/**
 * A Java handler the page can call by name; it answers through the function.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
