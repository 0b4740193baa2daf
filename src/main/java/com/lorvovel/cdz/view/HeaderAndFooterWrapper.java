/*
 * Presents header views, then an inner adapter's items, then footer views as one RecyclerView
 * adapter, by shifting positions and reserving view-type ranges. Positions below the header count
 * map to header types and positions past the inner items map to footer types. All other positions
 * go to the inner adapter with the header count subtracted. onCreateViewHolder recognizes the
 * reserved types and wraps the stored view in a FixedHolder. Of the inner adapter's notifications,
 * only the full onChanged is forwarded.
 */
package com.lorvovel.cdz.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter: the header views come first, then the inner adapter's items, then the footer
 * views. The inner adapter's notifyDataSetChanged is passed on.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each wrapper has view types of its own, apart from those of a wrapper it wraps.
     */
    private static int lastBase = 100000;
    // Each new wrapper raises the shared counter by 1000: the first gets header types from 101000
    // and footer types from 101500, the next from 102000 and 102500.
    private final int BASE_ITEM_TYPE_HEADER = lastBase += 1000;
    // Headers get 500 type values before reaching the footer range.
    private final int BASE_ITEM_TYPE_FOOTER = BASE_ITEM_TYPE_HEADER + 500;

    private final RecyclerView.Adapter mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<View>();
    private final List<View> mFootViews = new ArrayList<View>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        this.mInnerAdapter = adapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        // Every later row shifts by one, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void addFootView(View view) {
        mFootViews.add(view);
        notifyDataSetChanged();
    }

    private int getHeadersCount() {
        return mHeaderViews.size();
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    private boolean isHeaderType(int viewType) {
        // Only the values of views actually added count, so any other type goes on to the inner
        // adapter.
        return viewType >= BASE_ITEM_TYPE_HEADER && viewType < BASE_ITEM_TYPE_HEADER + mHeaderViews.size();
    }

    private boolean isFooterType(int viewType) {
        return viewType >= BASE_ITEM_TYPE_FOOTER && viewType < BASE_ITEM_TYPE_FOOTER + mFootViews.size();
    }

    private boolean isWrapperPosition(int position) {
        return position < getHeadersCount() || position >= getHeadersCount() + getRealItemCount();
    }

    @Override
    public int getItemCount() {
        // For example, 2 headers, 5 items and 1 footer give 8 positions.
        return getHeadersCount() + getRealItemCount() + mFootViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            return BASE_ITEM_TYPE_HEADER + position;
        }
        int inner = position - getHeadersCount();
        if (inner >= getRealItemCount()) {
            // With 2 headers and 5 items, position 7 gives inner 5, which is footer type base + 0.
            return BASE_ITEM_TYPE_FOOTER + inner - getRealItemCount();
        }
        return mInnerAdapter.getItemViewType(inner);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            // The header's index is recovered from the type, because getItemViewType encoded the
            // position into it.
            return new FixedHolder(mHeaderViews.get(viewType - BASE_ITEM_TYPE_HEADER));
        }
        if (isFooterType(viewType)) {
            return new FixedHolder(mFootViews.get(viewType - BASE_ITEM_TYPE_FOOTER));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isWrapperPosition(position)) {
            // Header and footer views are shown as added and need no binding.
            return;
        }
        // With 2 headers, position 3 binds inner item 1.
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    /**
     * Holds one header or footer view. A view inflated without a parent gets full width.
     */
    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
            // A view that already has layout params keeps them.
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
