/*
 * Binds Check_NewAppActivity's title, update button and version label to its fields, and routes
 * clicks on the update button and the back icon to getnewapp() and finishactivity(). The
 * constructor must run after the layout is set, because each required lookup throws when its id is
 * absent. unbind() clears the three fields and both listeners, and throws if it is called a second
 * time.
 */
package com.lorvovel.cdz.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.cdz.R;

public class Check_NewAppActivity_ViewBinding implements Unbinder {
    private Check_NewAppActivity target;

    private View getnewappBtnView;
    private View backBtnView;

    @UiThread
    public Check_NewAppActivity_ViewBinding(Check_NewAppActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Check_NewAppActivity_ViewBinding(final Check_NewAppActivity target, View source) {
        this.target = target;

        target.tv_title_activity_baseperson = Utils.findRequiredViewAsType(source, R.id.tv_title_activity_baseperson, "field 'tv_title_activity_baseperson'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.getnewapp_button, "field 'getnewapp_button' and method 'getnewapp'");
        target.getnewapp_button = Utils.castView(view, R.id.getnewapp_button, "field 'getnewapp_button'", Button.class);
        // Kept apart from the typed field because unbind() nulls that field and still needs the
        // view to clear its listener.
        getnewappBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getnewapp();
            }
        });
        target.vesion_name = Utils.findRequiredViewAsType(source, R.id.vesion_name, "field 'vesion_name'", TextView.class);
        // The back icon has no field; only its listener is bound and later removed.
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
        Check_NewAppActivity target = this.target;
        // A null target means the bindings were already cleared by an earlier call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title_activity_baseperson = null;
        target.getnewapp_button = null;
        target.vesion_name = null;

        getnewappBtnView.setOnClickListener(null);
        getnewappBtnView = null;
        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
