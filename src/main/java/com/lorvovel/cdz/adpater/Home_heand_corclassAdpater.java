/*
 * Shows CoreClass_DataListBean items as a name with an image, using the item_homeheand_coreclass
 * layout. Images load through UIUtils.loadImageView from the path as UIUtils.getimage converts it.
 * A missing path cancels any Glide request and shows mrtx instead. A tap passes the position to
 * the ListOnclickLister when one is set.
 */
package com.lorvovel.cdz.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvovel.cdz.R;
import com.lorvovel.cdz.bean.CoreClass_DataListBean;
import com.lorvovel.cdz.interfice.ListOnclickLister;
import com.lorvovel.cdz.util.UIUtils;

import java.util.List;

public class Home_heand_corclassAdpater extends BaseAdapter {
    private Context mContext;
    public ListOnclickLister mlister;
    private List<CoreClass_DataListBean> listdata;

    public Home_heand_corclassAdpater(Context mContext, List<CoreClass_DataListBean> listdata) {
        this.mContext = mContext;
        this.listdata = listdata;
    }

    @Override
    public int getCount() {
        return listdata.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the bean; listeners receive only the position and look the
        // bean up in their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = UIUtils.inflate(mContext, R.layout.item_homeheand_coreclass);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.content);
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        // A missing name or image clears the view, so a recycled row shows nothing of the
        // previous item.
        if (!TextUtils.isEmpty(listdata.get(position).name)) {
            tv_name.setText(listdata.get(position).name);
        } else {
            tv_name.setText("");
        }
        if (!TextUtils.isEmpty(listdata.get(position).img_path)) {
            // The stored img_path is passed through UIUtils.getimage before loading.
            UIUtils.loadImageView(mContext, UIUtils.getimage(listdata.get(position).img_path), image);
        } else {
            // Cancelling the request stops an earlier item's image from landing in this reused row
            // after mrtx is set.
            Glide.clear(image);
            image.setImageResource(R.mipmap.mrtx);
        }
        // A new listener is set on each getView, so a recycled row reports its current position,
        // not the earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlister != null) {
                    mlister.onclick(v, position);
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
            // Returns the index of the first name whose first character code equals section, or -1
            // if none does.
            if (listdata.get(i).name.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

}
