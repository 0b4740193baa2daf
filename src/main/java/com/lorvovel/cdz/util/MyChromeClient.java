/*
 * Forwards WebView file-chooser requests and the end of page loading to a WebCall set by the
 * caller. The three openFileChooser overloads all end in the three-argument one, which hands the
 * single-uri callback to fileChose. onShowFileChooser hands the multi-uri callback to fileChose5.
 * With no WebCall set, the old path answers null and the new path returns false, which leaves the
 * request to the WebView's default handling.
 */
package com.lorvovel.cdz.util;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the page's file inputs and the end of loading to a WebCall.
 */
public class MyChromeClient extends WebChromeClient {

    private WebCall mWebCall;

    public MyChromeClient() {
    }

    public void setWebCall(WebCall webCall) {
        this.mWebCall = webCall;
    }

    // Android below 3.0
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "", "");
    }

    // Android 3.0 - 4.0
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        openFileChooser(uploadMsg, acceptType, "");
    }

    // Android 4.1 - 4.4
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (mWebCall != null) {
            mWebCall.fileChose(uploadMsg);
        } else if (uploadMsg != null) {
            // Answering null ends the page's pending file request, so it is not left waiting for a
            // choice.
            uploadMsg.onReceiveValue(null);
        }
    }

    // Android 5.0+
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (mWebCall == null) {
            return false;
        }
        mWebCall.fileChose5(filePathCallback);
        // Returning true commits this client to invoke filePathCallback later, through the
        // WebCall.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress 100 means the page finished loading; before setWebCall is called, this does
        // nothing.
        if (newProgress == 100 && mWebCall != null) {
            mWebCall.hideProgressDialog();
        }
    }

    public interface WebCall {
        void fileChose(ValueCallback<Uri> uploadMsg);

        void fileChose5(ValueCallback<Uri[]> uploadMsg);

        void hideProgressDialog();
    }
}
