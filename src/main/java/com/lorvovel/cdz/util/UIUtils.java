package com.lorvovel.cdz.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvovel.cdz.R;
import com.lorvovel.cdz.application.BaseApplication;
import com.lorvovel.cdz.rxjava.ApiUtils;
import com.xiaweizi.cornerslibrary.CornersProperty;
import com.xiaweizi.cornerslibrary.RoundCornersTransformation;

/**
 * Small view, package and image helpers used all over the app.
 */
public class UIUtils {

    /**
     * Inflates a layout without a parent, so the root keeps no layout params of its own.
     */
    public static View inflate(Context context, int layoutId) {
        return View.inflate(context, layoutId, null);
    }

    /**
     * true adds FLAG_FULLSCREEN (status bar hidden), false clears it.
     */
    public static void showFullScreen(Activity activity, boolean fullScreen) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Android 6.0 (23) and later ask for dangerous permissions at run time.
     */
    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * The app's version name (e.g. "1.0.3"), shown as the version text. "" if it cannot be read.
     */
    public static String packageName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The app's version code, compared with the server's version_code; 0 if it cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            context = BaseApplication.mContext;
        }
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * dp to px, rounded, with the application's display density.
     */
    public static int dip2px(int dp) {
        Resources resources = BaseApplication.mContext != null
                ? BaseApplication.mContext.getResources() : Resources.getSystem();
        float density = resources.getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Server image paths are either absolute ("http://...") or relative to the API base url
     * ("/uploads/x.png" or "uploads/x.png"). Absolute ones come back unchanged, relative ones get the
     * base url in front with exactly one slash between. null or empty gives "".
     */
    public static String getimage(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String p = path.trim();
        if (p.length() == 0) {
            return "";
        }
        if (p.contains("://")) {
            return p;
        }
        String base = ApiUtils.getBaseUrl();
        if (TextUtils.isEmpty(base)) {
            return p;
        }
        if (base.endsWith("/") && p.startsWith("/")) {
            return base + p.substring(1);
        }
        if (!base.endsWith("/") && !p.startsWith("/")) {
            return base + "/" + p;
        }
        return base + p;
    }

    /**
     * Loads the url into the view with Glide, with the default avatar as placeholder and error image.
     */
    public static void loadImageView(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        context = usableContext(context, imageView);
        if (context == null) {
            return;
        }
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.mrtx)
                .error(R.mipmap.mrtx)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * Like loadImageView, with all four corners rounded by radiusPx pixels.
     */
    public static void loadImageViewRoud(Context context, String url, ImageView imageView, int radiusPx) {
        if (imageView == null) {
            return;
        }
        context = usableContext(context, imageView);
        if (context == null) {
            return;
        }
        CornersProperty cornersProperty = new CornersProperty();
        cornersProperty.setCornersType(CornersProperty.CornerType.ALL);
        cornersProperty.setCornersRadius(radiusPx);
        RoundCornersTransformation transformation = new RoundCornersTransformation(context, cornersProperty);
        Glide.with(context)
                .load(url)
                .bitmapTransform(transformation)
                .placeholder(R.mipmap.mrtx)
                .error(R.mipmap.mrtx)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * Glide refuses to start a load for a destroyed activity, so such a load is skipped (null).
     * A null context falls back to the view's own context.
     */
    private static Context usableContext(Context context, ImageView imageView) {
        if (context == null) {
            context = imageView.getContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return null;
            }
        }
        return context;
    }
}
