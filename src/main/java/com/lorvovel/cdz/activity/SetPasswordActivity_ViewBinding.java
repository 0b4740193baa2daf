/*
 * Connects SetPasswordActivity to the views of its layout: it fills the activity's password,
 * view2, seepasswordimage, loginbtn and title_name fields, and it sends clicks on the eye icon,
 * the login button and the back icon to seepassword, login and finishactivity. The two-argument
 * constructor does the binding against a given root view. It keeps each clickable view in a field
 * so that unbind can detach that view's listener later. unbind may run only once, after
 * construction, and it clears every field it set on the activity.
 */
package com.lorvovel.cdz.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.cdz.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private SetPasswordActivity target;

  /**
   * Kept only so unbind can remove their listeners; views without a click handler, such as the
   * password field, are not stored here.
   */
  private View seepasswordView;
  private View loginBtnView;
  private View backView;

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, quoting the description string, when the id is absent from the
    // layout; note that field view2 is filled from id view3.
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.view2 = Utils.findRequiredView(source, R.id.view3, "field 'view2'");
    // One lookup serves both the image field and its click handler; castView additionally checks
    // that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.seepassword, "field 'seepasswordimage' and method 'seepassword'");
    target.seepasswordimage = Utils.castView(view, R.id.seepassword, "field 'seepasswordimage'", ImageView.class);
    seepasswordView = view;
    // The debouncing listener ignores further debounced clicks until a runnable it posts to the
    // view has run, so a fast double tap calls seepassword once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seepassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginbtn' and method 'login'");
    target.loginbtn = Utils.castView(view, R.id.login_btn, "field 'loginbtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.title_name = Utils.findRequiredViewAsType(source, R.id.tv_title_activity_baseperson, "field 'title_name'", TextView.class);
    // The back icon gets no activity field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.iv_back_activity_basepersoninfo, "method 'finishactivity'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishactivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPasswordActivity target = this.target;
    // target is cleared before anything else, so any later unbind call fails here instead of
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.password = null;
    target.view2 = null;
    target.seepasswordimage = null;
    target.loginbtn = null;
    target.title_name = null;

    // Removing listeners stops these views from holding anonymous listeners that reference the
    // activity.
    seepasswordView.setOnClickListener(null);
    seepasswordView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
