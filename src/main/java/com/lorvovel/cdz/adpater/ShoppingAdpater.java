/*
 * Binds ProductListBean items into rows showing a thumbnail, a name, the actual price with a ¥
 * prefix and the market price after a label. Two separate ListOnclickLister callbacks receive the
 * row position: addLister for the add_goodlist button and mlister for a tap on the row itself.
 * Both fields are read only at click time, so either can be set before or after rows are drawn.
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
import com.lorvovel.cdz.bean.ProductListBean;
import com.lorvovel.cdz.interfice.ListOnclickLister;
import com.lorvovel.cdz.util.UIUtils;

import java.util.List;

public class ShoppingAdpater extends BaseAdapter {

    Context mContext;
    List<ProductListBean> listdata;

    public ShoppingAdpater(Context mContext, List<ProductListBean> listdata) {
        this.mContext = mContext;
        this.listdata = listdata;
    }

    @Override
    public int getCount() {
        return listdata.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    ListOnclickLister mlister = null;
    ListOnclickLister addLister = null;
    /**
     * These view fields are overwritten on every getView call and point only at the last bound
     * row. The click handlers capture position, not these fields.
     */
    private ImageView image;
    private TextView content;
    private TextView price_1;
    private TextView price_2;

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = UIUtils.inflate(mContext, R.layout.item_goods);
        }
        image = (ImageView) view.findViewById(R.id.image);
        content = (TextView) view.findViewById(R.id.content);
        price_1 = (TextView) view.findViewById(R.id.price_1);
        price_2 = (TextView) view.findViewById(R.id.price_2);
        // Each field below is set only when it is non-empty, so an empty thumbnail, name or price
        // leaves the reused row's previous content in place.
        ProductListBean bean = listdata.get(position);
        if (!TextUtils.isEmpty(bean.name)) {
            content.setText(bean.name);
        }

        if (!TextUtils.isEmpty(bean.thumbnail)) {
            UIUtils.loadImageView(mContext, UIUtils.getimage(bean.thumbnail), image);
        }
        if (!TextUtils.isEmpty(bean.actual_price)) {
            // For example, actual_price "12.50" shows as ¥12.50; the string is used as given, with
            // no number formatting.
            price_1.setText("¥" + bean.actual_price);
        }
        if (!TextUtils.isEmpty(bean.market_price)) {
            price_2.setText("市场价:" + bean.market_price);
        }

        // Listeners are set again on each bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        view.findViewById(R.id.add_goodlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addLister != null) {
                    addLister.onclick(view, position);
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mlister != null) {
                    mlister.onclick(view, position);
                }
            }
        });

        return view;
    }

    public void setlistOnclicklister(ListOnclickLister mlister) {
        this.mlister = mlister;
    }

    public void setAddOnclicklister(ListOnclickLister addLister) {
        this.addLister = addLister;
    }
}
