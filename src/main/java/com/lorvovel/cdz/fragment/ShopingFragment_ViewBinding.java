/*
 * Connects a ShopingFragment's layout views to its fields and click methods through ButterKnife's
 * Unbinder contract. The constructor looks up each view in source by id, assigns four fields on
 * the target and keeps four clickable views so that unbind can later detach their listeners.
 * Clicks on find_layout and on find_text both call gotofindactivity. After construction, unbind
 * may run only once, because a second call throws IllegalStateException.
 */
package com.lorvovel.cdz.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.cdz.R;
import com.lorvovel.cdz.view.YRecycleview;

public class ShopingFragment_ViewBinding implements Unbinder {
  private ShopingFragment target;

  private View pathView;

  private View mainImageBackView;

  private View findLayoutView;

  private View findTextView;

  @UiThread
  public ShopingFragment_ViewBinding(final ShopingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.recycle_fragment_home = Utils.findRequiredViewAsType(source, R.id.recycle_fragment_home, "field 'recycle_fragment_home'", YRecycleview.class);
    view = Utils.findRequiredView(source, R.id.path, "field 'adreess_text' and method 'choseaity'");
    target.adreess_text = Utils.castView(view, R.id.path, "field 'adreess_text'", TextView.class);
    // The view is kept here only so that unbind can remove its listener; adreess_text refers to
    // the same view.
    pathView = view;
    // DebouncingOnClickListener drops rapid repeated clicks before it delegates to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choseaity();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_image_back, "field 'main_image_back' and method 'gototop'");
    target.main_image_back = Utils.castView(view, R.id.main_image_back, "field 'main_image_back'", ImageView.class);
    mainImageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gototop();
      }
    });
    target.shop_main = Utils.findRequiredViewAsType(source, R.id.shop_main, "field 'shop_main'", RelativeLayout.class);
    // find_layout has no field on the target and is looked up only to attach its click handler.
    view = Utils.findRequiredView(source, R.id.find_layout, "method 'gotofindactivity'");
    findLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotofindactivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_text, "method 'gotofindactivity'");
    findTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotofindactivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later call fail at the null check above.
    this.target = null;

    target.recycle_fragment_home = null;
    target.adreess_text = null;
    target.main_image_back = null;
    target.shop_main = null;

    // Removing each listener breaks the link from the view back to the target through the
    // anonymous click classes.
    pathView.setOnClickListener(null);
    pathView = null;
    mainImageBackView.setOnClickListener(null);
    mainImageBackView = null;
    findLayoutView.setOnClickListener(null);
    findLayoutView = null;
    findTextView.setOnClickListener(null);
    findTextView = null;
  }
}
