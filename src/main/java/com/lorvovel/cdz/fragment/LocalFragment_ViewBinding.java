/*
 * Binds a LocalFragment's views from a root view. The constructor stores the list and path text in
 * the fragment's fields and attaches debounced click listeners that call the fragment's handlers,
 * and unbind undoes both. Call unbind only once per binding; a second call throws.
 */
package com.lorvovel.cdz.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.cdz.R;
import com.lorvovel.cdz.view.YRecycleview;

public class LocalFragment_ViewBinding implements Unbinder {
  private LocalFragment target;

  /**
   * Each clicked view is kept here so unbind can detach its listener.
   */
  private View pathView;

  private View findLayoutView;

  private View findTextView;

  @UiThread
  public LocalFragment_ViewBinding(final LocalFragment target, View source) {
    this.target = target;

    View view;
    target.recycle_fragment_home = Utils.findRequiredViewAsType(source, R.id.recycle_fragment_home, "field 'recycle_fragment_home'", YRecycleview.class);
    view = Utils.findRequiredView(source, R.id.path, "field 'adreess_text' and method 'choseaity'");
    target.adreess_text = Utils.castView(view, R.id.path, "field 'adreess_text'", TextView.class);
    pathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choseaity();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_layout, "method 'gotofindactivity'");
    findLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotofindactivity();
      }
    });
    // Both find_layout and find_text call gotofindactivity, so tapping either runs the same
    // handler.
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
    LocalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before releasing views makes any later unbind call fail the check above.
    this.target = null;

    target.recycle_fragment_home = null;
    target.adreess_text = null;

    // Removing each listener drops the anonymous listener that holds the fragment.
    pathView.setOnClickListener(null);
    pathView = null;
    findLayoutView.setOnClickListener(null);
    findLayoutView = null;
    findTextView.setOnClickListener(null);
    findTextView = null;
  }
}
