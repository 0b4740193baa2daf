/*
 * Feeds NewMessageBean content text to a LimitScrollerView. setdata copies the given messages into
 * this adapter's own list. getView inflates a new limit_scroller_item view on each call and fills
 * in the message text.
 */
package com.lorvovel.cdz.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvovel.cdz.R;
import com.lorvovel.cdz.bean.NewMessageBean;
import com.lorvovel.cdz.util.UIUtils;
import com.lorvovel.cdz.view.LimitScrollerView;

import java.util.ArrayList;
import java.util.List;

public class LimitScrollAdpater implements LimitScrollerView.LimitScrollAdapter {
    Context mCOntext;
    List<NewMessageBean> listdata = new ArrayList<NewMessageBean>();

    public LimitScrollAdpater(Context context) {
        this.mCOntext = context;
    }

    public void setdata(List<NewMessageBean> listdata) {
        // The given items are copied into this adapter's own list, so later changes to the
        // caller's list do not show until setdata runs again.
        this.listdata.clear();
        this.listdata.addAll(listdata);
    }

    @Override
    public int getCount() {
        // The list field is set when declared and only cleared and refilled, so the count is its
        // size.
        return listdata == null ? 0 : listdata.size();
    }

    @Override
    public View getView(int position) {
        // No view is reused; each call inflates a fresh item.
        View view = UIUtils.inflate(mCOntext, R.layout.limit_scroller_item);
        TextView iconTextView = (TextView) view.findViewById(R.id.iv_icon);
        TextView textView = (TextView) view.findViewById(R.id.tv_text);
        if (!TextUtils.isEmpty(listdata.get(position).content)) {
            textView.setText(listdata.get(position).content);
        }
        return view;
    }
}
