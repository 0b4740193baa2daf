/*
 * Click callback that receives the clicked view and its list position.
 */
package com.lorvovel.cdz.interfice;

import android.view.View;

public interface ListOnclickLister {
    public void onclick(View view, int position);
}
