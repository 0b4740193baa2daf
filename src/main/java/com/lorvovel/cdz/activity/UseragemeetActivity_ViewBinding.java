/*
 * Connects UseragemeetActivity to its layout. It fills a title field and a content field, and
 * sends taps on the back view to finishactivity with a debounced listener. The one-argument form
 * searches the window's decor view. unbind clears the fields and the listener and throws if called
 * a second time.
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

public class UseragemeetActivity_ViewBinding implements Unbinder {
    private UseragemeetActivity target;
    private View backView;

    @UiThread
    public UseragemeetActivity_ViewBinding(UseragemeetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UseragemeetActivity_ViewBinding(final UseragemeetActivity target, View source) {
        this.target = target;

        // The title field is found under the tv_title_activity_baseperson id, the same id
        // UserInfoActivity uses for its title.
        target.title_name = Utils.findRequiredViewAsType(source, R.id.tv_title_activity_baseperson, "field 'title_name'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        View view;
        // A missing back-button id throws here, during binding, not on the first tap.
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
        UseragemeetActivity target = this.target;
        // Throws on a repeat call, because the target is nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_name = null;
        target.content = null;

        // The listener must be detached before the view is released, or the view keeps its hold on
        // the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
