/*
 * Shows CoreClass_DataListBean names as tabs with one selected. The selected tab's text is 17
 * rather than 13 and blue, and its mview underline is visible. The selection is a static map from
 * position to Boolean, shared by all instances. A click resets the map, marks the tapped index,
 * calls the listener and redraws the list.
 */
package com.lorvovel.cdz.adpater;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvovel.cdz.R;
import com.lorvovel.cdz.base.BaseRecycleAdapter;
import com.lorvovel.cdz.bean.CoreClass_DataListBean;
import com.lorvovel.cdz.help.RecycleViewHolder;
import com.lorvovel.cdz.interfice.ListOnclickLister;

import java.util.HashMap;
import java.util.List;

public class Location_HeandAdpater extends BaseRecycleAdapter<CoreClass_DataListBean> {
    private ListOnclickLister mlister = null;
    private static HashMap<Integer, Boolean> isclick = new HashMap<>();
    private TextView content;
    private View mview;

    public Location_HeandAdpater(Context mContext, List<CoreClass_DataListBean> Datas) {
        super(mContext, Datas, R.layout.item_home_heand_bottomchoice);
    }

    @Override
    protected void setData(RecycleViewHolder holder, CoreClass_DataListBean datas, int position) {

        content = holder.getItemView(R.id.content);
        mview = holder.getItemView(R.id.mview);
        // Unboxing the map value needs an entry for this position, so call setalldatanotclick with
        // the list after setting data; that creates indices 0 to size-1.
        if (isclick.get(position)) {
            content.setText(datas.name);
            mview.setVisibility(View.VISIBLE);
            content.setTextSize(17);
            content.setTextColor(mContext.getResources().getColor(R.color.c_168AE1));
        } else {
            content.setText(datas.name);
            // INVISIBLE rather than GONE keeps the underline's space, so the row height stays the
            // same when the selection moves.
            mview.setVisibility(View.INVISIBLE);
            content.setTextSize(13);
            content.setTextColor(mContext.getResources().getColor(R.color.c_2A2D2F));
        }

        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset and the mark happen before the listener call, so the listener sees
                // exactly one selected index.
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
     * Marks index 0 selected after clearing, which gives a default first tab. Entries are made
     * only up to the size of the adapter's current list.
     */
    public void setalldatanotclick(List<CoreClass_DataListBean> Datas) {
        for (int i = 0; i < mDatas.size(); i++) {
            isclick.put(i, false);
        }
        isclick.put(0, true);
    }

    public void setListOnclicklister(ListOnclickLister mlister) {
        this.mlister = mlister;
    }

}
