/*
 * Connects the settings screen SetingActivity to its layout: it fills the activity's two text
 * fields and sends clicks on seven views to activity methods such as finishactivity, login_out and
 * gotorepalcepassword. The constructor handles each clickable view the same way: it looks the view
 * up, keeps it in a field and attaches a debouncing listener. unbind reverses the binding once,
 * clearing the activity's fields and then removing the seven listeners.
 */
package com.lorvovel.cdz.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.cdz.R;

public class SetingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; null after unbind, which lets a repeated unbind be detected and
   * rejected.
   */
  private SetingActivity target;

  /**
   * None of these seven views is exposed as an activity field; each is stored only so unbind can
   * detach its click listener.
   */
  private View backView;
  private View checknewappLayoutView;
  private View changePhonenumLayoutView;
  private View loginOutBtnView;
  private View clcenGcdataView;
  private View addGoodspathView;
  private View repalcePasswordView;

  @UiThread
  public SetingActivity_ViewBinding(SetingActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetingActivity_ViewBinding(final SetingActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw with the quoted description if the id is missing from the layout.
    // Because this happens in the constructor, a failure partway leaves listeners attached to the
    // views bound before it.
    target.tv_title_activity_baseperson = Utils.findRequiredViewAsType(source, R.id.tv_title_activity_baseperson, "field 'tv_title_activity_baseperson'", TextView.class);
    target.gc_data = Utils.findRequiredViewAsType(source, R.id.gc_data, "field 'gc_data'", TextView.class);
    // Each click view follows the same three steps: look the view up, keep it for unbind, and
    // attach a debouncing listener that forwards to one activity method.
    view = Utils.findRequiredView(source, R.id.iv_back_activity_basepersoninfo, "method 'finishactivity'");
    backView = view;
    // Debouncing means a second quick tap, here or on any other debounced view, is ignored until
    // the posted re-enable runnable runs, so finishactivity is not called twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishactivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.checknewapp_layout, "method 'gotoChecknewApp'");
    checknewappLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoChecknewApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_phonenum_layout, "method 'gotochangephonenum'");
    changePhonenumLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotochangephonenum();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_out_btn, "method 'login_out'");
    loginOutBtnView = view;
    // Debouncing here keeps a double tap on the logout button from calling login_out twice in a
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login_out();
      }
    });
    // Id clcen_gcdata is wired to the method clecn_gcdata; the names differ, so a rename must
    // update both this line and the method.
    view = Utils.findRequiredView(source, R.id.clcen_gcdata, "method 'clecn_gcdata'");
    clcenGcdataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clecn_gcdata();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_goodspath, "method 'setgoodpath'");
    addGoodspathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setgoodpath();
      }
    });
    view = Utils.findRequiredView(source, R.id.repalce_password, "method 'gotorepalcepassword'");
    repalcePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotorepalcepassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetingActivity target = this.target;
    // this.target is nulled before the fields are cleared, so a second unbind throws here instead
    // of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these two activity fields were assigned during binding, so only they need resetting.
    target.tv_title_activity_baseperson = null;
    target.gc_data = null;

    // Listeners are removed before each reference is dropped, so the views no longer hold
    // listeners that point back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    checknewappLayoutView.setOnClickListener(null);
    checknewappLayoutView = null;
    changePhonenumLayoutView.setOnClickListener(null);
    changePhonenumLayoutView = null;
    loginOutBtnView.setOnClickListener(null);
    loginOutBtnView = null;
    clcenGcdataView.setOnClickListener(null);
    clcenGcdataView = null;
    addGoodspathView.setOnClickListener(null);
    addGoodspathView = null;
    repalcePasswordView.setOnClickListener(null);
    repalcePasswordView = null;
  }
}
