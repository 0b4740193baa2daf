/*
 * Shows LocationBean names in a list where one row at a time is highlighted. Selection lives in a
 * static map keyed by row position, so every instance of this adapter shares it. A tap clears all
 * marks, marks the tapped row, redraws, and then tells the listener. setonclic marks rows by name.
 * getclickdata returns the first marked bean, and getclicklist returns that bean's parent_id list.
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
import com.lorvovel.cdz.interfice.ListOnclickLister;
import com.lorvovel.cdz.util.UIUtils;

import java.util.HashMap;
import java.util.List;

public class ChoiceLocationAdpater extends BaseAdapter {
    private Context mContext;
    public ListOnclickLister mlister;
    private List<LocationBean> listdata;
    /**
     * Being static, the map outlives any one adapter and is shared by all of them. A new list
     * therefore starts with the marks left at the same positions. For example, if position 2 was
     * chosen before, position 2 of the next list is drawn highlighted.
     */
    public static HashMap<Integer, Boolean> mclickdata = new HashMap<>();

    public ChoiceLocationAdpater(Context mContext, List<LocationBean> listdata) {
        this.mContext = mContext;
        this.listdata = listdata;
    }

    @Override
    public int getCount() {
        return listdata.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the LocationBean; callers read beans through
        // getclickdata.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = UIUtils.inflate(mContext, R.layout.item_choicelocation);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.text);


        try {
            // A position with no map entry gives null, and unboxing it throws. The catch then
            // leaves the row with whatever background and text color it already had.
            if (mclickdata.get(position)) {
                convertView.setBackgroundResource(R.drawable.shape_item_choicelocation_c);
                tv_name.setTextColor(mContext.getResources().getColor(R.color.c_ffffff));
            } else {
                convertView.setBackgroundResource(R.drawable.shape_item_choicelocation);
                tv_name.setTextColor(mContext.getResources().getColor(R.color.c_ff333333));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(listdata.get(position).name)) {
            tv_name.setText(listdata.get(position).name);
        }
        final View finalConvertView = convertView;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does not change the selection at all.
                if (mlister != null) {
                    // Every entry is reset first, so exactly one row ends up marked after the put.
                    sethashmapdata();
                    mclickdata.put(position, true);
                    notifyDataSetChanged();
                    // The listener runs after the redraw is requested, so getclickdata called from
                    // it already sees the new row.
                    mlister.onclick(finalConvertView, position);
                }
            }
        });
        return convertView;
    }

    public void setonitemclicklister(ListOnclickLister mlister) {
        this.mlister = mlister;
    }

    // 根据字母的首字母与ListView中的每个item中的首字母进行比较, 如果相等 则返回该字母在ListView中的位置
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // Compares the first character's code with section. For example, section 66 matches
            // the first name that starts with 'B'. Returns -1 when no name matches.
            if (listdata.get(i).name.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public void sethashmapdata() {
        for (int i = 0; i < listdata.size(); i++) {
            mclickdata.put(i, false);
        }
    }

    public void setonclic(String name) {
        // Marks every row whose name is equal, without clearing earlier marks, so several rows can
        // end up highlighted.
        for (int i = 0; i < listdata.size(); i++) {
            if (listdata.get(i).name.equals(name)) {
                mclickdata.put(i, true);
            }
        }
        notifyDataSetChanged();
    }

    public LocationBean getclickdata() {
        for (int i = 0; i < listdata.size(); i++) {
            // Scans in list order and returns the first marked bean, or null if none is marked.
            // Every position needs an entry, for example from sethashmapdata, because a missing
            // key unboxes to null.
            if (mclickdata.get(i)) {
                return listdata.get(i);
            }
        }
        return null;
    }

    public List<LocationBean> getclicklist() {
        for (int i = 0; i < listdata.size(); i++) {
            if (mclickdata.get(i)) {
                // Returns the parent_id list of the first marked bean, or null when nothing is
                // marked.
                return listdata.get(i).parent_id;
            }
        }
        return null;
    }

}
