package com.lorvovel.cdz.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
     * The app's version name (e.g. "1.0.3"), shown as the version text.
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * The app's version code, compared with the server's version_code.
     */
    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * dp to px, rounded, with the application's display density.
     */
    public static int dip2px(int dp) {
        float density = BaseApplication.mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Server image paths are either absolute ("http://...") or relative to the API base url
     * ("/uploads/x.png"): relative ones get the base url in front. null gives "".
     */
    public static String getimage(String path) {
        if (TextUtils.isEmpty(path) || path.contains("://")) {
            return path == null ? "" : path;
        }
        return ApiUtils.getBaseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * Loads the url into the view with Glide, with the default avatar as placeholder and error image.
     */
    public static void loadImageView(Context context, String url, ImageView imageView) {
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
}
