/*
 * Draws a row of category tabs where one is selected. Selection is a map from position to flag. A
 * tap clears every flag, sets the tapped one, calls the listener and redraws. The selected tab
 * uses larger blue text and a visible indicator; the others use smaller grey text.
 */
package com.lorvovel.cdz.adpater;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvovel.cdz.R;
import com.lorvovel.cdz.base.BaseRecycleAdapter;
import com.lorvovel.cdz.bean.CategorieListDatabean;
import com.lorvovel.cdz.help.RecycleViewHolder;
import com.lorvovel.cdz.interfice.ListOnclickLister;

import java.util.HashMap;
import java.util.List;

public class Home_head_bottomAdpater extends BaseRecycleAdapter<CategorieListDatabean> {

    private ListOnclickLister mlister = null;

    private TextView content;
    private View mview;
    /**
     * Selection state of this adapter, keyed by position.
     */
    private HashMap<Integer, Boolean> isclick = new HashMap<Integer, Boolean>();

    public Home_head_bottomAdpater(Context context, List<CategorieListDatabean> listData) {
        super(context, listData, R.layout.item_home_heand_bottomchoice);
    }

    @Override
    protected void setData(RecycleViewHolder holder, CategorieListDatabean model, final int position) {
        content = holder.getItemView(R.id.content);
        mview = holder.getItemView(R.id.mview);

        // The lookup unboxes, so every bound position needs an entry first, for example from
        // setalldatanotclick. A missing key throws here.
        if (isclick.get(position)) {
            content.setText(model.name);
            mview.setVisibility(View.VISIBLE);
            // Selected text is 17 and unselected text is 13, in the TextView default unit, sp.
            content.setTextSize(17);
            content.setTextColor(mContext.getResources().getColor(R.color.c_168AE1));
        } else {
            content.setText(model.name);
            // INVISIBLE keeps the indicator's space, so the tab does not change height when
            // selection moves.
            mview.setVisibility(View.INVISIBLE);
            content.setTextSize(13);
            content.setTextColor(mContext.getResources().getColor(R.color.c_2A2D2F));
        }

        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the redraw; the flag is already set when it is called.
                setalldatanotclick();
                isclick.put(position, true);
                if (mlister != null) {
                    mlister.onclick(v, position);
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
     * Sets a flag for each position in mDatas and then selects position 0, giving the default
     * first-tab selection.
     */
    public void setalldatanotclick(List<CategorieListDatabean> mlist) {
        for (int i = 0; i < mDatas.size(); i++) {
            isclick.put(i, false);
        }
        isclick.put(0, true);
    }
    public void setdataindex0data(){
        // Only sets position 0; other positions need entries from setalldatanotclick before they
        // are drawn.
        isclick.put(0, true);
    }

    public void setListOnclicklister(ListOnclickLister mlister) {
        this.mlister = mlister;
    }
}
