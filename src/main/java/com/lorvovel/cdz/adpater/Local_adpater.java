/*
 * Binds CategorieInfoBean entries into item_local rows. Each row shows a thumbnail, a name, a
 * price and a distance. A missing thumbnail cancels any Glide request and shows mrtx. A row tap
 * passes the position to the ListOnclickLister when one is set.
 */
package com.lorvovel.cdz.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvovel.cdz.R;
import com.lorvovel.cdz.base.BaseRecycleAdapter;
import com.lorvovel.cdz.bean.CategorieInfoBean;
import com.lorvovel.cdz.help.RecycleViewHolder;
import com.lorvovel.cdz.interfice.ListOnclickLister;
import com.lorvovel.cdz.util.UIUtils;

import java.util.List;

public class Local_adpater extends BaseRecycleAdapter<CategorieInfoBean> {

    private ListOnclickLister mlister = null;

    public Local_adpater(Context context, List<CategorieInfoBean> listData) {
        super(context, listData, R.layout.item_local);
    }

    /**
     * Reassigned on every setData call, so these hold only the last bound row's views.
     */
    ImageView image;
    TextView content, price, distance;

    @Override
    protected void setData(RecycleViewHolder holder, CategorieInfoBean model, final int position) {
        image = holder.getItemView(R.id.image);
        content = holder.getItemView(R.id.content);
        price = holder.getItemView(R.id.price);
        distance = holder.getItemView(R.id.distance);

        // Empty values clear the view, so a recycled row keeps no earlier item's image or text.
        if (!TextUtils.isEmpty(model.thumbnail)) {
            UIUtils.loadImageView(mContext, UIUtils.getimage(model.thumbnail), image);
        } else {
            Glide.clear(image);
            image.setImageResource(R.mipmap.mrtx);
        }
        if (!TextUtils.isEmpty(model.name)) {
            content.setText(model.name);
        } else {
            content.setText("");
        }
        // Appending "" turns the price into a string, so the check always passes. A price of 12.5
        // is shown as "¥12.5".
        if (!TextUtils.isEmpty(model.price + "")) {
            price.setText("¥" + model.price);
        }
        if (!TextUtils.isEmpty(model.distance)) {
            // The distance text is prefixed with "距您" ("from you"), so "3km" becomes "距您3km".
            distance.setText("距您" + model.distance);
        } else {
            distance.setText("");
        }
        // The position is captured at bind time and passed, with the row view, to the listener.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlister != null) {
                    mlister.onclick(v, position);
                }
            }
        });
    }

    public void setListonClicklister(ListOnclickLister mlister) {
        this.mlister = mlister;
    }
}
