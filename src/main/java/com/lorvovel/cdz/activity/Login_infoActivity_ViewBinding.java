/*
 * Connects a Login_infoActivity to its layout. The constructor finds each required view under the
 * source root, stores it in the activity's fields, and attaches debounced click listeners that
 * forward to activity methods. The clickable views are also kept in private fields here, so unbind
 * can detach their listeners later. The constructor must run after the views exist. Unbind can be
 * called only once: it sets the activity's fields and the held views back to null.
 */
package com.lorvovel.cdz.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.cdz.R;

public class Login_infoActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  private Login_infoActivity target;

  /**
   * Kept only so unbind can remove the login button's listener; the view fields below follow the
   * same pattern.
   */
  private View loginBtnView;

  private View passloginView;

  private View forgetPasswordView;

  private View getcodeView;

  private View seepasswordView;

  private View returnBtnView;

  private View loginActivityView;

  private View loginWechartView;

  @UiThread
  public Login_infoActivity_ViewBinding(Login_infoActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the activity's
    // whole inflated content; call this after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Login_infoActivity_ViewBinding(final Login_infoActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, so the same instance receives both the field assignment and
    // the listener.
    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or its view
    // has another type, so a layout mismatch shows up at bind time instead of as a null later.
    target.phone_num = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phone_num'", EditText.class);
    target.code_num = Utils.findRequiredViewAsType(source, R.id.code_num, "field 'code_num'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    // Id and field names do not match here (view_1 to view, view2 to view1, view3 to view2), so
    // renames must keep this mapping.
    target.view = Utils.findRequiredView(source, R.id.view_1, "field 'view'");
    target.view1 = Utils.findRequiredView(source, R.id.view2, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view3, "field 'view2'");
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginbtn' and method 'login'");
    target.loginbtn = Utils.castView(view, R.id.login_btn, "field 'loginbtn'", Button.class);
    loginBtnView = view;
    // A DebouncingOnClickListener ignores further clicks on any debounced view until the main
    // thread re-enables clicking, so a quick double tap runs login once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.ts = Utils.findRequiredViewAsType(source, R.id.ts, "field 'ts'", TextView.class);
    view = Utils.findRequiredView(source, R.id.passlogin, "field 'passlogin' and method 'passwordloginAndcodelogin'");
    target.passlogin = Utils.castView(view, R.id.passlogin, "field 'passlogin'", TextView.class);
    passloginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passwordloginAndcodelogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "field 'forget_password' and method 'gotoforgetpassword'");
    target.forget_password = Utils.castView(view, R.id.forget_password, "field 'forget_password'", TextView.class);
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoforgetpassword();
      }
    });
    target.code_layout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'code_layout'", RelativeLayout.class);
    target.passwordlayout = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'passwordlayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.getcode, "field 'mgetcode' and method 'getcode'");
    target.mgetcode = Utils.castView(view, R.id.getcode, "field 'mgetcode'", Button.class);
    getcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getcode();
      }
    });
    view = Utils.findRequiredView(source, R.id.seepassword, "field 'seepasswordimage' and method 'seepassword'");
    target.seepasswordimage = Utils.castView(view, R.id.seepassword, "field 'seepasswordimage'", ImageView.class);
    seepasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seepassword();
      }
    });
    // return_btn, login_activity and login_wechart have no field in the activity; this binding
    // holds their only reference, for unbind.
    view = Utils.findRequiredView(source, R.id.return_btn, "method 'finfish'");
    returnBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finfish();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_activity, "method 'gotologinactivity'");
    loginActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotologinactivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wechart, "method 'gotobangdingphone'");
    loginWechartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotobangdingphone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Login_infoActivity target = this.target;
    // A second call throws instead of doing nothing, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other steps, so the guard above trips on any later call even if a
    // following line throws.
    this.target = null;

    target.phone_num = null;
    target.code_num = null;
    target.password = null;
    target.view = null;
    target.view1 = null;
    target.view2 = null;
    target.loginbtn = null;
    target.ts = null;
    target.passlogin = null;
    target.forget_password = null;
    target.code_layout = null;
    target.passwordlayout = null;
    target.mgetcode = null;
    target.seepasswordimage = null;

    // Removing each listener releases the anonymous listener, which captures target, so the views
    // no longer keep the activity reachable.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    passloginView.setOnClickListener(null);
    passloginView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    getcodeView.setOnClickListener(null);
    getcodeView = null;
    seepasswordView.setOnClickListener(null);
    seepasswordView = null;
    returnBtnView.setOnClickListener(null);
    returnBtnView = null;
    loginActivityView.setOnClickListener(null);
    loginActivityView = null;
    loginWechartView.setOnClickListener(null);
    loginWechartView = null;
  }
}
