/*
 * Connects a LoginActivity's views to its fields and click handlers, and later releases them. The
 * constructor looks up each view by id under the source view and casts it into the matching
 * activity field. Six clickable views get debounced listeners that forward to activity methods,
 * and this object keeps those views so that unbind() can clear the listeners. unbind() may run
 * only once after construction, and a second call throws.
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

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind(); null here means the bindings are already
     * cleared, which is what unbind() checks.
     */
    private LoginActivity target;

    /**
     * These hold the clickable views only so unbind() can detach their listeners.
     */
    private View loginUagmentView;
    private View loginBtnView;
    private View seepasswordView;
    private View getcodeView;
    private View returnBtnView;
    private View loginInfoView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole activity layout. The content view must already be set, because any missing
        // required id makes the lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // This local is reused for each clickable view: it is looked up once, cast into the field
        // if one exists, saved for unbind(), and then given its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.login_uagment, "field 'login_uagment' and method 'gotousercontent'");
        target.login_uagment = Utils.castView(view, R.id.login_uagment, "field 'login_uagment'", TextView.class);
        loginUagmentView = view;
        // Butterknife's DebouncingOnClickListener suppresses a click that follows another before
        // the first has been released, so rapid taps do not run the handler back to back.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotousercontent();
            }
        });
        target.phone_num = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phone_num'", EditText.class);
        target.code_num = Utils.findRequiredViewAsType(source, R.id.code_num, "field 'code_num'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
        // Field names and ids are offset by one: view takes view_1, view1 takes view2, and view2
        // takes view3.
        target.view = Utils.findRequiredView(source, R.id.view_1, "field 'view'");
        target.view1 = Utils.findRequiredView(source, R.id.view2, "field 'view1'");
        target.view2 = Utils.findRequiredView(source, R.id.view3, "field 'view2'");
        view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginbtn' and method 'login'");
        target.loginbtn = Utils.castView(view, R.id.login_btn, "field 'loginbtn'", Button.class);
        loginBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.login();
            }
        });
        target.ts = Utils.findRequiredViewAsType(source, R.id.ts, "field 'ts'", TextView.class);
        view = Utils.findRequiredView(source, R.id.seepassword, "field 'seepasswordimage' and method 'seepassword'");
        target.seepasswordimage = Utils.castView(view, R.id.seepassword, "field 'seepasswordimage'", ImageView.class);
        seepasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.seepassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.getcode, "field 'mgetcode' and method 'getcode'");
        target.mgetcode = Utils.castView(view, R.id.getcode, "field 'mgetcode'", Button.class);
        getcodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getcode();
            }
        });
        // return_btn and login_info have no activity field, only a listener, so the reference
        // saved here is the only one this binding holds for them.
        view = Utils.findRequiredView(source, R.id.return_btn, "method 'finishactivty'");
        returnBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finishactivty();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_info, "method 'gotologin_info'");
        loginInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotologin_info();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The activity is copied to a local so the method can keep using it after this.target is
        // nulled, which makes any later call hit the exception above.
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // These assignments drop the activity's references to the bound views, including the
        // non-clickable ones that have no saved copy here.
        target.login_uagment = null;
        target.phone_num = null;
        target.code_num = null;
        target.password = null;
        target.view = null;
        target.view1 = null;
        target.view2 = null;
        target.loginbtn = null;
        target.ts = null;
        target.seepasswordimage = null;
        target.mgetcode = null;

        // Each listener is removed before its view reference is dropped, because each listener
        // captures the activity; a view that outlived it could otherwise still keep it reachable
        // and call into it.
        loginUagmentView.setOnClickListener(null);
        loginUagmentView = null;
        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
        seepasswordView.setOnClickListener(null);
        seepasswordView = null;
        getcodeView.setOnClickListener(null);
        getcodeView = null;
        returnBtnView.setOnClickListener(null);
        returnBtnView = null;
        loginInfoView.setOnClickListener(null);
        loginInfoView = null;
    }
}
