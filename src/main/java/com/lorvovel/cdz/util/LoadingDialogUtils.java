/*
 * Builds a loading dialog entirely in code and guards showing and dismissing it with null and
 * state checks. createLoadingDialog lays out a dark rounded vertical box holding a 40dp spinner
 * and a white text line. It sets that box as the dialog content and clears the window background,
 * so only the box's rounded shape shows. The dialog it returns is not yet visible: the caller
 * passes it to show and later to closeDialog, and either can be called repeatedly without showing
 * twice or dismissing a hidden dialog.
 */
package com.lorvovel.cdz.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small centered "loading" box: a spinning ProgressBar over an optional message, built in code.
 */
public class LoadingDialogUtils {

    /**
     * The returned dialog is not shown yet; pass it to show. msg may be null or empty.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Every size goes through dp, so the box looks the same on all densities: 16dp padding
        // becomes 32dp left and right and 16dp top and bottom.
        int padding = dp(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding * 2, padding, padding * 2, padding);
        layout.setMinimumWidth(dp(context, 100));
        GradientDrawable background = new GradientDrawable();
        // The 0xcc alpha makes the black about 80% opaque.
        background.setColor(0xcc000000);
        background.setCornerRadius(dp(context, 8));
        layout.setBackgroundDrawable(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(context, 8);
        // An empty message shows the spinner alone.
        if (TextUtils.isEmpty(msg)) {
            textView.setVisibility(TextView.GONE);
        } else {
            textView.setText(msg);
        }
        layout.addView(textView, textParams);

        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            // Without a transparent window background, the default dialog frame would show around
            // the rounded box.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        // Back closes it, a touch outside does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void show(Dialog dialog) {
        // A dialog that is already visible is not shown again.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void closeDialog(Dialog dialog) {
        // Dismisses only a visible dialog, so closing twice is harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The cast truncates rather than rounds: 40dp at density 1.33125 is 53.25, which gives 53.
     */
    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
