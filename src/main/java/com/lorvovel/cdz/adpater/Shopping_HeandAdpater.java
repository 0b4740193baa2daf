/*
 * Fills rows of CoreClass_DataListBean entries, each with an image loaded from img_path and a
 * name, and reports taps with the row position through one ListOnclickLister. The listener field
 * is read when a tap happens, so setlistOnclicklister can be called after the adapter is attached.
 */
package com.lorvovel.cdz.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvovel.cdz.R;
import com.lorvovel.cdz.bean.CoreClass_DataListBean;
import com.lorvovel.cdz.interfice.ListOnclickLister;
import com.lorvovel.cdz.util.UIUtils;

import java.util.List;

public class Shopping_HeandAdpater extends BaseAdapter {

    private Context mContext;
    private List<CoreClass_DataListBean> datalist;

    public Shopping_HeandAdpater(Context mContext, List<CoreClass_DataListBean> mlist) {
        this.mContext = mContext;
        this.datalist =mlist;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Shared by all rows and reassigned on every getView, so they point only at the most recently
     * bound row.
     */
    ImageView mimage;
    TextView content;
    private ListOnclickLister mlister=null;

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = UIUtils.inflate(mContext, R.layout.item_shopping_heand);
        }
        mimage = (ImageView) view.findViewById(R.id.image);
        content = (TextView) view.findViewById(R.id.content);
        // Image and name are filled only when non-empty; otherwise a recycled view keeps the
        // previous entry's image or text.
        if (!TextUtils.isEmpty(datalist.get(position).img_path)) {
           UIUtils.loadImageView(mContext,UIUtils.getimage(datalist.get(position).img_path),mimage);
        }
        if (!TextUtils.isEmpty(datalist.get(position).name)) {
            content.setText(datalist.get(position).name);
        }

        // Replaced on each bind so the captured position matches the row now shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mlister!=null){
                    mlister.onclick(view,position);
                }
            }
        });
        return view;
    }

    public void  setlistOnclicklister(ListOnclickLister mlister){
        this.mlister=mlister;
    }
}
