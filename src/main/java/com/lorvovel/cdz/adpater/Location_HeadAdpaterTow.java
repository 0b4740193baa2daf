/*
 * Binds CategorieBean names into a list in which one row at a time is highlighted. The selection
 * is kept in a static map from position to Boolean, shared by every instance of this adapter.
 * setalldatanotclick fills that map for the current data. A row click clears the map, marks the
 * tapped position, tells the listener and redraws the list.
 */
package com.lorvovel.cdz.adpater;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvovel.cdz.R;
import com.lorvovel.cdz.base.BaseRecycleAdapter;
import com.lorvovel.cdz.bean.CategorieBean;
import com.lorvovel.cdz.help.RecycleViewHolder;
import com.lorvovel.cdz.interfice.ListOnclickLister;

import java.util.HashMap;
import java.util.List;

public class Location_HeadAdpaterTow extends BaseRecycleAdapter<CategorieBean> {
    private ListOnclickLister mlister = null;
    /**
     * Keyed by row index, not by item, so when the data changes the highlight stays on the same
     * index.
     */
    private static HashMap<Integer, Boolean> isclick = new HashMap<>();
    TextView text;

    public Location_HeadAdpaterTow(Context mContext, List<CategorieBean> Datas) {
        super(mContext, Datas, R.layout.item_location_top);
    }

    @Override
    protected void setData(RecycleViewHolder holder, CategorieBean datas, int position) {

        text = holder.getItemView(R.id.text);
        // The stored Boolean is unboxed here, so each bound position needs an entry first, such as
        // the one-argument setalldatanotclick provides.
        if (isclick.get(position)) {
            holder.getView().setBackgroundResource(R.drawable.location_click_shape);
            text.setText(datas.name);
            text.setTextColor(mContext.getResources().getColor(R.color.c_ffffff));
        } else {
            holder.getView().setBackgroundResource(R.color.c_ffffff);
            text.setText(datas.name);
            text.setTextColor(mContext.getResources().getColor(R.color.c_383838));
        }

        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first leaves only one true entry. The listener runs before the redraw,
                // so it already sees the new selection.
                setalldatanotclick();
                isclick.put(position, true);
                if (mlister != null) {
                    mlister.onclick(v,position);
                }
                notifyDataSetChanged();
            }
        });
    }

    public void setalldatanotclick() {
        for (int i = 0; i < mDatas.size(); i++) {
            isclick.put(i, false);
        }
    }


    /**
     * Resets every index of the adapter's own list, then selects 0. For example, three items give
     * {0:true, 1:false, 2:false}.
     */
    public void setalldatanotclick(List<CategorieBean> Datas) {
        for (int i = 0; i < mDatas.size(); i++) {
            isclick.put(i, false);
        }
        isclick.put(0, true);
    }

    public void setListOnclicklister(ListOnclickLister mlister) {
        this.mlister = mlister;
    }
}
