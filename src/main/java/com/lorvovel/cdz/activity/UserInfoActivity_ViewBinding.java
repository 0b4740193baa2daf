/*
 * Connects a UserInfoActivity to its view tree. The one-argument constructor uses the window's
 * decor view as the root. The two-argument one writes six looked-up views into the activity's
 * fields and attaches click handlers that call four activity methods. It keeps each clicked view
 * so that unbind can later remove the listeners. Butter Knife's required lookups throw when an id
 * is missing or the view has the wrong type, so every id here must exist in the layout. unbind
 * clears everything it set and may run only once.
 */
package com.lorvovel.cdz.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.lorvovel.cdz.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
    private UserInfoActivity target;
    /**
     * These four views hold the click listeners. Keeping them lets unbind detach each listener,
     * since the fields set on the activity cannot reach them.
     */
    private View choiceHeandimageLayout;
    private View choiceTimeView;
    private View choiceSexLayout;
    private View backView;

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        // The lookups search the decor view, so the activity's content view must already be set
        // before this constructor runs, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        // Six fields are filled first, before any click listener is attached.
        target.tv_title_activity_baseperson = Utils.findRequiredViewAsType(source, R.id.tv_title_activity_baseperson, "field 'tv_title_activity_baseperson'", TextView.class);
        target.heand_image = Utils.findRequiredViewAsType(source, R.id.heand_image, "field 'heand_image'", ImageView.class);
        target.input_edi_username = Utils.findRequiredViewAsType(source, R.id.input_edi_username, "field 'input_edi_username'", EditText.class);
        target.text_sex = Utils.findRequiredViewAsType(source, R.id.text_sex, "field 'text_sex'", TextView.class);
        target.text_birthday = Utils.findRequiredViewAsType(source, R.id.text_birthday, "field 'text_birthday'", TextView.class);
        target.switchview = Utils.findRequiredViewAsType(source, R.id.switchview, "field 'switchview'", SwitchView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.choice_heandimage_linerlayout, "method 'choiceheandimage'");
        choiceHeandimageLayout = view;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so a fast double tap calls choiceheandimage only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choiceheandimage();
            }
        });
        view = Utils.findRequiredView(source, R.id.choice_time, "method 'choice_birthday'");
        choiceTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choice_birthday();
            }
        });
        view = Utils.findRequiredView(source, R.id.choice_sex_linearlayout, "method 'Choice_Sex'");
        choiceSexLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Choice_Sex();
            }
        });
        // The back view calls finishactivity, the same method the agreement screen binds to this
        // id.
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
        UserInfoActivity target = this.target;
        // A second call throws rather than failing later on the listener fields, which are already
        // null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a call during teardown also counts as
        // already unbound.
        this.target = null;

        target.tv_title_activity_baseperson = null;
        target.heand_image = null;
        target.input_edi_username = null;
        target.text_sex = null;
        target.text_birthday = null;
        target.switchview = null;

        // Removing each listener drops the anonymous class's hold on the activity; nulling the
        // view then releases the view itself.
        choiceHeandimageLayout.setOnClickListener(null);
        choiceHeandimageLayout = null;
        choiceTimeView.setOnClickListener(null);
        choiceTimeView = null;
        choiceSexLayout.setOnClickListener(null);
        choiceSexLayout = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
