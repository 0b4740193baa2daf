/*
 * Base adapter for RecyclerView lists where every row uses the same layout, so subclasses only
 * fill a row in setData.
 */
package com.lorvovel.cdz.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorvovel.cdz.help.RecycleViewHolder;

import java.util.List;

/**
 * One item layout, bound by setData. The list is the caller's own: changes to it show after
 * notifyDataSetChanged.
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<RecycleViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    private int layoutId;

    public BaseRecycleAdapter(Context mContext, List<T> mDatas, int layoutId) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.layoutId = layoutId;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the layout's own params apply and
        // RecyclerView adds the view itself.
        return new RecycleViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        // The position is passed on so that a row can act on its own index.
        setData(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and mDatas.get is never reached.
        return mDatas == null ? 0 : mDatas.size();
    }

    protected abstract void setData(RecycleViewHolder holder, T model, int position);
}
