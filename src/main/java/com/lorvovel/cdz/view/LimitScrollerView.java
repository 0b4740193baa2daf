package com.lorvovel.cdz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical strip of scrolling notice rows. Only its adapter contract is used by the app
 * (adpater/LimitScrollAdpater).
 */
public class LimitScrollerView extends LinearLayout {

    public LimitScrollerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LimitScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Supplies the rows: how many there are and a view for each.
     */
    public interface LimitScrollAdapter {
        int getCount();

        View getView(int position);
    }
}
