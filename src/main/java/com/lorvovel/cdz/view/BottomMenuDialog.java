/*
 * Builds a bottom action sheet from a list of labelled click listeners. The Builder collects items
 * through addMenu. create then makes a full-width dialog anchored to the bottom with a rising
 * animation, stacks the items in one container, picks a top, center, bottom or singleton
 * background for each by its position, and puts 1px dividers between them. It also adds a cancel
 * item below a gap. The dialog closes on back, on a touch outside or on the cancel item.
 */
package com.lorvovel.cdz.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovel.cdz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet pinned to the bottom of the screen: the added menu items in one rounded group, then a
 * separate "取消" item that closes it. Views are built in code.
 */
public class BottomMenuDialog extends Dialog {

    /**
     * themeResId goes straight to Dialog; create always passes Theme_Light_NoTitle_Dialog.
     */
    public BottomMenuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds one item's label and listener in the Builder's list until create turns it into a view.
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
     * Nothing is built until create(), which makes a new dialog on each call.
     */
    public static class Builder {
        private final Context context;
        private final List<BottomMenu> menuList = new ArrayList<BottomMenu>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Items keep the order they are added in. The listener is attached as given, so an item
         * that should close the dialog has to dismiss it itself.
         */
        public Builder addMenu(String funName, View.OnClickListener listener) {
            menuList.add(new BottomMenu(funName, listener));
            return this;
        }

        public BottomMenuDialog create() {
            // The dialog is final so the cancel item's anonymous listener can capture it.
            final BottomMenuDialog dialog = new BottomMenuDialog(context, R.style.Theme_Light_NoTitle_Dialog);
            // requestWindowFeature has to run before setContentView, which happens at the end of
            // create.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.Animation_Bottom_Rising);
                // Clearing the decor view's padding lets the MATCH_PARENT width below span the
                // whole screen, leaving the layout's 10dp sides as the only margin.
                window.getDecorView().setPadding(0, 0, 0, 0);
                // The attributes are read, changed and written back with setAttributes, which is
                // what applies the new width and height to the window.
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM);
            }

            int gap = dp(10);
            int itemPadding = dp(12);

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // There is no top padding, so the sheet's top edge is the first item's background; the
            // sides and bottom get 10dp.
            layout.setPadding(gap, 0, gap, gap);

            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            layout.addView(container, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            for (int i = 0; i < menuList.size(); i++) {
                BottomMenu menu = menuList.get(i);
                int resId;
                // One item gets the singleton shape. With three items, index 0 gets top, 1 gets
                // center and 2 gets bottom, so only the group's outer edges use the top and bottom
                // shapes.
                if (menuList.size() == 1) {
                    resId = R.drawable.common_dialog_selection_selector_singleton;
                } else if (i == 0) {
                    resId = R.drawable.common_dialog_selection_selector_top;
                } else if (i == menuList.size() - 1) {
                    resId = R.drawable.common_dialog_selection_selector_bottom;
                } else {
                    resId = R.drawable.common_dialog_selection_selector_center;
                }
                TextView item = createItem(menu.funName, resId, itemPadding);
                // A null listener leaves the item doing nothing on tap.
                item.setOnClickListener(menu.listener);
                container.addView(item);
                // 1px dividers go only between items.
                if (i != menuList.size() - 1) {
                    View divider = new View(context);
                    divider.setBackgroundColor(0xffced2d6);
                    // A height of 1 is raw pixels, not dp, so the line stays one pixel thick on
                    // every density.
                    container.addView(divider, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
            }

            // The cancel item always uses the singleton shape and sits outside the container, 10dp
            // below it.
            TextView cancel = createItem("取消", R.drawable.common_dialog_selection_selector_singleton, itemPadding);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cancelParams.topMargin = gap;
            layout.addView(cancel, cancelParams);

            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            return dialog;
        }

        private TextView createItem(String text, int backgroundResId, int padding) {
            TextView v = new TextView(context);
            v.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            v.setBackgroundResource(backgroundResId);
            v.setPadding(0, padding, 0, padding);
            v.setGravity(Gravity.CENTER);
            v.setText(text);
            v.setTextColor(0xff007aff);
            // The size is in sp, the default unit of setTextSize.
            v.setTextSize(19);
            return v;
        }

        /**
         * Adding 0.5 rounds to nearest: at density 2.625, 12dp is 31.5, which gives 32, and 10dp
         * is 26.25, which gives 26.
         */
        private int dp(int dp) {
            return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    context.getResources().getDisplayMetrics()) + 0.5f);
        }
    }
}
