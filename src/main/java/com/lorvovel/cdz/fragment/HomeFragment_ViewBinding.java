/*
 * Binds HomeFragment's views from an inflated layout: the constructor finds three required views,
 * stores them in the fragment's fields and attaches click listeners that call choseaity and
 * gotolisttop. unbind reverses this once, nulling the fields and detaching the listeners.
 */
package com.lorvovel.cdz.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.cdz.R;
import com.lorvovel.cdz.view.YRecycleview;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept so that unbind can detach the click listener from the address view.
   */
  private View adreessTextView;

  private View mainImageBackView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view is not a YRecycleview.
    target.recycle_fragment_home = Utils.findRequiredViewAsType(source, R.id.recycle_fragment_home, "field 'recycle_fragment_home'", YRecycleview.class);
    view = Utils.findRequiredView(source, R.id.adreess_text, "field 'adreess_text' and method 'choseaity'");
    target.adreess_text = Utils.castView(view, R.id.adreess_text, "field 'adreess_text'", TextView.class);
    adreessTextView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choseaity();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_image_back, "field 'main_image_back' and method 'gotolisttop'");
    target.main_image_back = Utils.castView(view, R.id.main_image_back, "field 'main_image_back'", ImageView.class);
    mainImageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotolisttop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call finds target already null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_fragment_home = null;
    target.adreess_text = null;
    target.main_image_back = null;

    // Detaching the listeners stops them from holding the fragment after unbinding.
    adreessTextView.setOnClickListener(null);
    adreessTextView = null;
    mainImageBackView.setOnClickListener(null);
    mainImageBackView = null;
  }
}
