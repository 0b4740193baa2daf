/*
 * Binds GetLocaltionActivty's annotated fields and click handlers to views. The constructor looks
 * up each id in the source view, assigns the six bound fields and sets click listeners on find and
 * colse that call find() and close(). unbind() clears the fields and listeners and may run only
 * once.
 */
package com.lorvovel.cdz.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.cdz.R;

public class GetLocaltionActivty_ViewBinding implements Unbinder {
  private GetLocaltionActivty target;

  private View findView;

  private View closeView;

  @UiThread
  public GetLocaltionActivty_ViewBinding(GetLocaltionActivty target) {
    // Uses the window's decor view as the root, so every bound id must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetLocaltionActivty_ViewBinding(final GetLocaltionActivty target, View source) {
    this.target = target;

    View view;
    // Each lookup is required. A missing id or a view of another type stops binding with an
    // exception that names the field.
    target.adress_text = Utils.findRequiredViewAsType(source, R.id.adress_text, "field 'adress_text'", TextView.class);
    target.sortListView = Utils.findRequiredViewAsType(source, R.id.name_listview, "field 'sortListView'", ListView.class);
    target.serach_et = Utils.findRequiredViewAsType(source, R.id.serach_et, "field 'serach_et'", EditText.class);
    target.now_location_ll = Utils.findRequiredViewAsType(source, R.id.now_location_ll, "field 'now_location_ll'", LinearLayout.class);
    target.no_location_tv = Utils.findRequiredViewAsType(source, R.id.no_location_tv, "field 'no_location_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.find, "field 'find' and method 'find'");
    target.find = Utils.castView(view, R.id.find, "field 'find'", TextView.class);
    // Kept so that unbind can detach the listener. The same happens for closeView.
    findView = view;
    // The debouncing listener filters rapid repeat clicks before calling the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.find();
      }
    });
    view = Utils.findRequiredView(source, R.id.colse, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GetLocaltionActivty target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adress_text = null;
    target.sortListView = null;
    target.serach_et = null;
    target.now_location_ll = null;
    target.no_location_tv = null;
    target.find = null;

    findView.setOnClickListener(null);
    findView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
