package com.lorvovel.cdz.view;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvovel.cdz.util.UIUtils;

import java.util.List;

/**
 * A horizontal pile of small round avatars, each one overlapping the one before it.
 */
public class PileAvertView extends LinearLayout {

    /** At most this many avatars are shown. */
    private static final int MAX_COUNT = 3;
    private static final int SIZE_DP = 22;
    private static final int OVERLAP_DP = 7;

    public PileAvertView(Context context) {
        super(context);
        init();
    }

    public PileAvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Replaces the avatars with the first MAX_COUNT of urls (server paths, made absolute with
     * UIUtils.getimage). A null or empty list leaves the view empty.
     */
    public void setAvertImages(List<String> urls) {
        removeAllViews();
        if (urls == null) {
            return;
        }
        int size = dp(SIZE_DP);
        int count = Math.min(MAX_COUNT, urls.size());
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = -dp(OVERLAP_DP);
            }
            imageView.setLayoutParams(params);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setOval(0, 0, view.getWidth(), view.getHeight());
                    }
                });
                imageView.setClipToOutline(true);
            }
            addView(imageView);
            UIUtils.loadImageView(getContext(), UIUtils.getimage(urls.get(i)), imageView);
        }
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
