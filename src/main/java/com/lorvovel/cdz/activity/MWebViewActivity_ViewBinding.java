/*
 * Fills MWebViewActivity's single BridgeWebView field from the layout and sets it back to null in
 * unbind; a second unbind throws.
 */
package com.lorvovel.cdz.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lorvovel.cdz.R;

public class MWebViewActivity_ViewBinding implements Unbinder {
  private MWebViewActivity target;

  @UiThread
  public MWebViewActivity_ViewBinding(MWebViewActivity target) {
    // Searches the window's decor view, so call this after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MWebViewActivity_ViewBinding(MWebViewActivity target, View source) {
    this.target = target;

    // Throws at bind time if R.id.webView is missing or is not a BridgeWebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
