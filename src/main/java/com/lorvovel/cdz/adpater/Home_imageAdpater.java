/*
 * Shows a list of image path strings, each passed through UIUtils.getimage and loaded into the
 * item_homeimage layout.
 */
package com.lorvovel.cdz.adpater;

import android.content.Context;
import android.widget.ImageView;

import com.lorvovel.cdz.R;
import com.lorvovel.cdz.base.BaseRecycleAdapter;
import com.lorvovel.cdz.help.RecycleViewHolder;
import com.lorvovel.cdz.util.UIUtils;

import java.util.List;

public class Home_imageAdpater extends BaseRecycleAdapter<String> {
    /**
     * Reassigned on each bind, so it points only at the last bound row's image.
     */
    ImageView image;

    public Home_imageAdpater(Context context, List<String> listData) {
        super(context, listData, R.layout.item_homeimage);
    }

    @Override
    protected void setData(RecycleViewHolder holder, String model, int position) {
        image = holder.getItemView(R.id.image);
        UIUtils.loadImageView(mContext, UIUtils.getimage(model), image);
    }

}
