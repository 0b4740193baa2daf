/* Stand-in for JsBridge (not served): a small working replacement written from the app's calls. */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView with a two-way bridge. The page calls
 * {@code WebViewJavascriptBridge.callHandler(name, data, cb)} to reach a handler registered with
 * {@link #registerHandler}; {@link #callHandler} calls a handler the page registered with
 * {@code WebViewJavascriptBridge.registerHandler(name, fn)}. The JS side is injected when each page
 * finishes loading; calls made before that wait and are sent then.
 */
public class BridgeWebView extends WebView {

    private static final String TAG = "BridgeWebView";
    public static final String INTERFACE_NAME = "AndroidBridge";

    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},handlers={},uid=0;"
            + "function str(d){return d==null?'':(typeof d==='string'?d:JSON.stringify(d));}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){"
            + "if(typeof data==='function'){cb=data;data=null;}"
            + "var id='';if(cb){id='js_'+(++uid)+'_'+Date.now();callbacks[id]=cb;}"
            + "AndroidBridge.callHandler(String(name),str(data),id);},"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];"
            + "if(cb){delete callbacks[id];cb(data);}},"
            + "_handleMessageFromNative:function(name,data,id){var fn=handlers[name];"
            + "var reply=function(r){if(id){AndroidBridge.response(id,str(r));}};"
            + "if(fn){fn(data,reply);}}"
            + "};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> pendingCallbacks = new HashMap<String, CallBackFunction>();
    private final List<String> queuedScripts = new ArrayList<String>();
    private boolean bridgeReady;
    private long nextId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(this), INTERFACE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                bridgeReady = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                evaluateJavascript(BRIDGE_JS, null);
                bridgeReady = true;
                List<String> scripts = new ArrayList<String>(queuedScripts);
                queuedScripts.clear();
                for (String script : scripts) {
                    evaluateJavascript(script, null);
                }
            }
        });
    }

    /**
     * A null handler removes the name here. The library's registerHandler ignores a null handler
     * and keeps the one already registered.
     */
    public void registerHandler(String name, BridgeHandler handler) {
        if (handler == null) {
            handlers.remove(name);
        } else {
            handlers.put(name, handler);
        }
    }

    /**
     * Calls the page's handler of this name; its answer comes back to callback, if given.
     */
    public void callHandler(String name, String data, CallBackFunction callback) {
        String id = "";
        if (callback != null) {
            id = "java_" + (++nextId);
            pendingCallbacks.put(id, callback);
        }
        runScript("window.WebViewJavascriptBridge && WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(name) + "," + JSONObject.quote(data) + "," + JSONObject.quote(id) + ")");
    }

    private void runScript(final String script) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (bridgeReady) {
                    evaluateJavascript(script, null);
                } else {
                    queuedScripts.add(script);
                }
            }
        });
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    @Override
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        queuedScripts.clear();
        pendingCallbacks.clear();
        super.destroy();
    }

    void dispatchFromJs(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(handlerName);
        // An unknown name is only logged and dropped. The library sends calls that have no handler
        // name to its default handler.
        if (handler == null) {
            Log.w(TAG, "no handler registered for " + handlerName);
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (callbackId == null || callbackId.isEmpty()) {
                    return;
                }
                runScript("window.WebViewJavascriptBridge && WebViewJavascriptBridge._handleResponse("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")");
            }
        });
    }

    void dispatchResponse(String callbackId, String data) {
        CallBackFunction callback = pendingCallbacks.remove(callbackId);
        if (callback != null) {
            callback.onCallBack(data);
        }
    }

    /**
     * The object the page sees as {@code AndroidBridge}. Its methods are called on a WebView
     * thread and hand the work to the main thread.
     */
    public static class JsInterface {

        private final BridgeWebView webView;

        public JsInterface(BridgeWebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            webView.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.dispatchFromJs(handlerName, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            webView.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.dispatchResponse(callbackId, data);
                }
            });
        }
    }
}
