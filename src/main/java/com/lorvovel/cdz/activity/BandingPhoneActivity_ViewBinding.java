/*
 * Binds views of BandingPhoneActivity's layout to its fields and routes four click targets to its
 * methods through Butter Knife's Unbinder contract. The constructor looks up each required view by
 * id, casts it where a typed field needs it, and keeps each clickable view so unbind() can detach
 * its listener later. unbind() may run only once: it nulls the target's fields, clears the four
 * listeners and drops the views, and a second call throws IllegalStateException.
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

public class BandingPhoneActivity_ViewBinding implements Unbinder {
    private BandingPhoneActivity target;

    /**
     * Clickable views are kept only so unbind() can remove their listeners; the back icon's view
     * has no field on the target.
     */
    private View loginBtnView;
    private View getCodeBtnView;
    private View seePasswordBtnView;
    private View backBtnView;

    @UiThread
    public BandingPhoneActivity_ViewBinding(BandingPhoneActivity target) {
        // The window's decor view is the search root, so ids are looked up across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BandingPhoneActivity_ViewBinding(final BandingPhoneActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.title_name = Utils.findRequiredViewAsType(source, R.id.tv_title_activity_baseperson, "field 'title_name'", TextView.class);
        target.phone_num = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phone_num'", EditText.class);
        target.code_num = Utils.findRequiredViewAsType(source, R.id.code_num, "field 'code_num'", EditText.class);
        target.view = Utils.findRequiredView(source, R.id.view_1, "field 'view'");
        target.view1 = Utils.findRequiredView(source, R.id.view2, "field 'view1'");
        target.ts = Utils.findRequiredViewAsType(source, R.id.ts, "field 'ts'", TextView.class);
        View view;
        // One view serves both a field and a click method, so it is found once, cast to Button for
        // the field, and kept untyped for unbind().
        view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginbtn' and method 'netdata'");
        target.loginbtn = Utils.castView(view, R.id.login_btn, "field 'loginbtn'", Button.class);
        loginBtnView = view;
        // Butter Knife's debouncing listener suppresses rapid repeat clicks, so a fast double tap
        // reaches netdata() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.netdata();
            }
        });
        view = Utils.findRequiredView(source, R.id.getcode, "field 'mgetcode' and method 'getcode'");
        target.mgetcode = Utils.castView(view, R.id.getcode, "field 'mgetcode'", Button.class);
        getCodeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getcode();
            }
        });
        target.view2 = Utils.findRequiredView(source, R.id.view3, "field 'view2'");
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
        target.setpassword = Utils.findRequiredViewAsType(source, R.id.setpassword, "field 'setpassword'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.seepassword, "field 'seepasswordimage' and method 'seepassword'");
        target.seepasswordimage = Utils.castView(view, R.id.seepassword, "field 'seepasswordimage'", ImageView.class);
        seePasswordBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.seepassword();
            }
        });
        // Only a listener is bound here; no target field receives this view.
        view = Utils.findRequiredView(source, R.id.iv_back_activity_basepersoninfo, "method 'finishactivity'");
        backBtnView = view;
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
        BandingPhoneActivity target = this.target;
        // The target reference doubles as the bound flag: null means unbind() has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later call fails the check above.
        this.target = null;

        target.title_name = null;
        target.phone_num = null;
        target.code_num = null;
        target.view = null;
        target.view1 = null;
        target.ts = null;
        target.loginbtn = null;
        target.mgetcode = null;
        target.view2 = null;
        target.password = null;
        target.setpassword = null;
        target.seepasswordimage = null;

        // Removing the listeners stops the views holding anonymous classes that reference the
        // activity.
        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
        getCodeBtnView.setOnClickListener(null);
        getCodeBtnView = null;
        seePasswordBtnView.setOnClickListener(null);
        seePasswordBtnView = null;
        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
