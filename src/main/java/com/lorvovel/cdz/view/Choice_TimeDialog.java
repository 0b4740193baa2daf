/*
 * Builds a dialog anchored to the bottom of the screen that pairs a date picker with an optional
 * title, text menu rows and a cancel button. Callers chain Builder setters, which store options in
 * a Params object and Builder fields, then call create(), which inflates the layout, styles the
 * window and wires the views. The picked date travels as a string through the Builder's time
 * field: the picker's change listener writes it, and the OK button reads it and hands it to the
 * Choice_timedata listener.
 */
package com.lorvovel.cdz.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovel.cdz.R;
import com.lorvovel.cdz.interfice.Choice_timedata;

import java.util.ArrayList;
import java.util.List;

public class Choice_TimeDialog extends Dialog {
    public Choice_TimeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * One menu row's label and click listener; the listener is attached as is, so clicking a row
     * does not dismiss the dialog by itself.
     */
    private static class BottomMenu {
        public String funName;
        public View.OnClickListener listener;

        public BottomMenu(String funName, View.OnClickListener listener) {
            this.funName = funName;
            this.listener = listener;
        }

    }

    /**
     * Options gathered by the Builder and read only by create().
     */
    public static class Params {
        private Context context;
        private String menuTitle;
        /**
         * Rows are shown in insertion order, and duplicates are kept.
         */
        private final List<BottomMenu> menuList = new ArrayList<BottomMenu>();
        private View.OnClickListener cancelListener;
        private String cancelText;

    }

    public static class Builder {
        /**
         * Controls both back-key cancelling and cancelling by touching outside the dialog.
         */
        private boolean canCancel = true;
        private boolean shadow = true;// 是否需要暗层
        private final Params p;
        private Choice_timedata mdatalister;

        /**
         * The initial value matches the picker's starting date and is zero-padded, while values
         * written by the change listener are not.
         */
        private String time = "1995-03-11";

        public Builder(Context context) {
            p = new Params();
            p.context = context;
        }

        public Builder setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
            return this;
        }

        public Builder setShadow(boolean shadow) {
            this.shadow = shadow;
            return this;
        }

        /**
         * A null or empty title means no title row and no divider under it.
         */
        public Builder setTitle(String m) {
            p.menuTitle = m;
            return this;
        }

        /**
         * Without a listener the OK button does nothing, not even dismiss.
         */
        public Builder setTimelister(Choice_timedata choice_timedata) {
            this.mdatalister = choice_timedata;
            return this;
        }

        public Builder addMenu(String funName, View.OnClickListener listener) {
            BottomMenu menu = new BottomMenu(funName, listener);
            p.menuList.add(menu);
            return this;
        }

        /**
         * The string resource is resolved immediately through the context.
         */
        public Builder addMenu(int id, View.OnClickListener listener) {
            return addMenu(p.context.getString(id), listener);
        }

        public Builder setCancelListener(View.OnClickListener cancelListener) {
            p.cancelListener = cancelListener;
            return this;
        }

        /**
         * A null or empty cancel text keeps the text the layout already gives the button.
         */
        public Builder setCancelText(int cancelText) {
            p.cancelText = p.context.getString(cancelText);
            return this;
        }

        public Builder setCancelText(String cancelText) {
            p.cancelText = cancelText;
            return this;
        }

        /**
         * Each call builds a new dialog from the same options, so calling it twice yields two
         * independent dialogs.
         */
        public Choice_TimeDialog create() {
            final Choice_TimeDialog dialog = new Choice_TimeDialog(p.context,
                    shadow ? R.style.Theme_Light_NoTitle_Dialog
                            : R.style.Theme_Light_NoTitle_NoShadow_Dialog);

            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.Animation_Bottom_Rising);
            // Removing the decor padding lets the match-parent width reach the screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);

            LayoutInflater inflater = LayoutInflater.from(p.context);
            View layout = inflater.inflate(R.layout.dialog_choicetime, null);

            // 取消按钮
            final TextView cancel_btn = (TextView) layout.findViewById(R.id.btn_cancel);
            // 选择时间
            DatePicker datePicker = (DatePicker) layout
                    .findViewById(R.id.datapicker);

            int mYear = 1995;
            // DatePicker months are zero-based, so 2 means March.
            int mMonth = 2;
            int mDay = 11;
            // dateListener is a field initializer, which runs in the constructor, so it is already
            // set when create() is called.
            datePicker.init(mYear, mMonth, mDay, dateListener);
            // Each new dialog starts from the date its picker shows.
            time = "1995-03-11";


            layout.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog stays open when no listener was set.
                    if(mdatalister!=null){
                        mdatalister.getdata(time);
                        dialog.dismiss();
                    }
                }
            });

            LinearLayout container = (LinearLayout) layout.findViewById(R.id.lay_container);
            // These are layout params for title and menu rows, not padding: full width and content
            // height.
            final ViewGroup.LayoutParams padding = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Dividers are one pixel high.
            final ViewGroup.LayoutParams divider = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // One dp is rounded to whole pixels before multiplying by 12, so at density 2.75 this
            // gives 3 × 12 = 36 px rather than 33.
            int padding12dp = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, p.context.getResources().getDisplayMetrics()) + 0.5f) * 12;
            // The title flag also decides the first row's background below.
            boolean hasTitle = !TextUtils.isEmpty(p.menuTitle);
            if (hasTitle) {
                TextView menuTitle = new TextView(p.context);
                menuTitle.setLayoutParams(padding);
                menuTitle.setGravity(Gravity.CENTER);
                menuTitle.setTextColor(0xff8f8f8f);
                menuTitle.setText(p.menuTitle);
                menuTitle.setTextSize(17);
                menuTitle.setPadding(0, padding12dp, 0, padding12dp);
                menuTitle.setBackgroundResource(R.drawable.common_dialog_selection_selector_top);
                container.addView(menuTitle);
                View view = new View(p.context);
                view.setLayoutParams(divider);
                view.setBackgroundColor(0xffced2d6);
                container.addView(view);
            }
            for (int i = 0; i < p.menuList.size(); i++) {
                final BottomMenu u = p.menuList.get(i);
                TextView v = new TextView(p.context);
                v.setLayoutParams(padding);
                int resId;
                // Backgrounds depend on position. Three rows without a title get top, center and
                // bottom; with a title they get center, center and bottom, since the title row
                // takes the top shape. A single row gets the singleton shape whether or not there
                // is a title.
                if (p.menuList.size() > 1) {// 多于一个的情况
                    if (i == 0) {
                        if (!hasTitle) {
                            resId = R.drawable.common_dialog_selection_selector_top;
                        } else {
                            resId = R.drawable.common_dialog_selection_selector_center;
                        }
                    } else if (i == p.menuList.size() - 1) {
                        resId = R.drawable.common_dialog_selection_selector_bottom;
                    } else {
                        resId = R.drawable.common_dialog_selection_selector_center;
                    }
                } else {
                    if (p.menuList.size() == 1) {// 一个的情况
                        resId = R.drawable.common_dialog_selection_selector_singleton;
                    } else {// 0个的情况（不可能是0个，写出来看得完整，背景一致）
                        resId = R.drawable.common_dialog_selection_selector_center;
                    }
                }
                v.setBackgroundResource(resId);
                v.setPadding(0, padding12dp, 0, padding12dp);
                v.setGravity(Gravity.CENTER);
                v.setText(u.funName);
                v.setTextColor(0xff007aff);
                v.setTextSize(19);
                // The listener may be null, leaving the row inert.
                v.setOnClickListener(u.listener);
                container.addView(v);
                // Dividers go only between rows, never after the last.
                if (i != p.menuList.size() - 1) {
                    View view = new View(p.context);
                    view.setLayoutParams(divider);
                    view.setBackgroundColor(0xffced2d6);
                    container.addView(view);
                }
            }

            if (!TextUtils.isEmpty(p.cancelText)) {
                cancel_btn.setText(p.cancelText);
            }

            // A custom listener replaces the default dismissal, so it must dismiss the dialog
            // itself if that is wanted.
            if (p.cancelListener != null) {
                cancel_btn.setOnClickListener(p.cancelListener);
            } else {
                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(canCancel);
            // Passing false keeps the dialog open until a button dismisses it.
            dialog.setCancelable(canCancel);
            return dialog;
        }
        /**
         * Writes the Builder's time field, which is shared by every dialog this builder creates;
         * create() resets it.
         */
        private DatePicker.OnDateChangedListener dateListener = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The month is shifted back to one-based with no zero padding, so picking 5 April
                // 2001 gives "2001-4-5".
                time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            }
        };
    }
}
