/*
 * Lists LocationBean names using the item_chunitem layout. The divider view is hidden on the last
 * row. A tap hands the row's LocationBean to a CliclkLocationLister when one is set.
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

import java.util.ArrayList;
import java.util.List;

public class ChunListdataApdater extends BaseAdapter {
    Context mContext;
    /**
     * The empty list is replaced by the constructor argument, so this adapter reads the caller's
     * list directly.
     */
    List<LocationBean> listdata = new ArrayList<LocationBean>();
    CliclkLocationLister lister;

    public ChunListdataApdater(Context mContext, List<LocationBean> listdata) {
        this.mContext = mContext;
        this.listdata = listdata;
    }

    @Override
    public int getCount() {
        return listdata.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = UIUtils.inflate(mContext, R.layout.item_chunitem);
        }
        TextView textView_item_username = (TextView) convertView.findViewById(R.id.textView_item_username);
        // An empty name clears the text, so a recycled row does not keep the previous item's name.
        if (!TextUtils.isEmpty(listdata.get(position).name)) {
            textView_item_username.setText(listdata.get(position).name);
        } else {
            textView_item_username.setText("");
        }
        View item_view = convertView.findViewById(R.id.view);
        // The divider is hidden only on the last row; with three items that is position 2. VISIBLE
        // is set explicitly for other rows, because a recycled last row would otherwise keep it
        // hidden.
        if (position == (listdata.size()) - 1) {
            item_view.setVisibility(View.GONE);
        } else {
            item_view.setVisibility(View.VISIBLE);
        }
        // The listener is read at tap time, so setclicklister can be called after rows are already
        // shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lister != null) {
                    lister.click(listdata.get(position));
                }
            }
        });
        return convertView;
    }

    public void setclicklister(CliclkLocationLister lister){
        this.lister=lister;
    }
}
