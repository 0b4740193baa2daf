/*
 * Holds one RecyclerView row and caches its child views. getItemView runs findViewById once for
 * each id, keeps the result in a SparseArray and returns the cached view after that. A lookup that
 * found nothing stores null, so it runs again on the next call.
 */
package com.lorvovel.cdz.help;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class RecycleViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews;
    public View mItemView;


    public RecycleViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        mViews = new SparseArray<>();
    }

    public <T extends View> T getItemView(int id){
        View view = mViews.get(id);
        if (view == null) {
            view = mItemView.findViewById(id);
            mViews.put(id, view);
        }
        // The cast is unchecked, so a wrong target type throws ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public View getView() {
        return mItemView;
    }

}
