/*
 * Lists LocationBean entries, each shown as a title over a MyGridView of its parent_id children
 * through ChunListdataApdater. The CliclkLocationLister set by setclicklister is passed to each
 * child grid adapter at bind time. It is also called with the row's LocationBean when the title is
 * tapped, but only after setlistdata has set a type above zero. Because child adapters are built
 * during binding, call setclicklister before rows are drawn.
 */
package com.lorvovel.cdz.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvovel.cdz.R;
import com.lorvovel.cdz.bean.LocationBean;
import com.lorvovel.cdz.interfice.CliclkLocationLister;
import com.lorvovel.cdz.util.UIUtils;
import com.lorvovel.cdz.view.MyGridView;

import java.util.List;

public class Location_newAdpater extends BaseAdapter {

    Context mContext;
    List<LocationBean> listdata;
    CliclkLocationLister mlister;
    /**
     * Stays -1 until setlistdata runs, so title taps do nothing for the list given to the
     * constructor.
     */
    public int type=-1;

    public Location_newAdpater(Context mContext, List<LocationBean> listdata) {
        this.mContext = mContext;
        this.listdata = listdata;
    }

    @Override
    public int getCount() {
        return listdata.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the LocationBean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = UIUtils.inflate(mContext, R.layout.item_newlocation);
        }
        TextView titlename = (TextView) view.findViewById(R.id.titlename);
        // An empty name leaves the title with whatever text the reused view had before.
        if (!TextUtils.isEmpty(listdata.get(position).name)) {
            titlename.setText(listdata.get(position).name);
        }
        MyGridView gridView = (MyGridView) view.findViewById(R.id.chun_list);
        // A new child grid adapter is built on every bind. With an empty parent_id, the grid is
        // emptied, so a reused row shows no villages of the row it showed before.
        if (listdata.get(position).parent_id.size() > 0) {
            ChunListdataApdater adpater = new ChunListdataApdater(mContext, listdata.get(position).parent_id);
            if (mlister != null) {
                adpater.setclicklister(mlister);
            }
            gridView.setAdapter(adpater);
        } else {
            gridView.setAdapter(null);
        }

        titlename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type > 0) {
                    mlister.click(listdata.get(position));
                }
            }
        });
        return view;
    }

    public void setclicklister(CliclkLocationLister mlister) {
        this.mlister = mlister;
    }


    /**
     * Swaps the list and the mode together. For example, type 2 enables title clicks, while 0 or
     * -1 leaves them off.
     */
    public void setlistdata(List<LocationBean> listdata, int type) {
        this.listdata = listdata;
        this.type = type;
        notifyDataSetChanged();
    }
}
