/*
 * Binds OtherinfoBeanListBean posts into item_home rows. Each row shows the user name, an avatar,
 * a time, a title and details. Images go into a horizontal nested RecyclerView backed by a fresh
 * Home_imageAdpater. Avatars load through Glide with fully rounded corners and fall back to the
 * mrtx image. A row tap passes the bound position to the ListOnclickLister.
 */
package com.lorvovel.cdz.adpater;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvovel.cdz.R;
import com.lorvovel.cdz.base.BaseRecycleAdapter;
import com.lorvovel.cdz.bean.OtherinfoBeanListBean;
import com.lorvovel.cdz.help.RecycleViewHolder;
import com.lorvovel.cdz.interfice.ListOnclickLister;
import com.lorvovel.cdz.util.UIUtils;
import com.xiaweizi.cornerslibrary.CornersProperty;
import com.xiaweizi.cornerslibrary.RoundCornersTransformation;

import java.util.List;

public class Home_adpater extends BaseRecycleAdapter<OtherinfoBeanListBean>

{

    private ListOnclickLister mlister = null;

    public Home_adpater(Context context, List<OtherinfoBeanListBean> listData) {
        super(context, listData, R.layout.item_home);
    }

    /**
     * These fields are reassigned on every setData call, so they point only at the most recently
     * bound row's views.
     */
    ImageView heand_image;
    TextView time, content, nickname, content_tv;
    RecyclerView listview;

    @Override
    protected void setData(RecycleViewHolder holder, OtherinfoBeanListBean model, final int position) {
        heand_image = holder.getItemView(R.id.heand_image);
        time = holder.getItemView(R.id.time);
        content = holder.getItemView(R.id.content);
        listview = holder.getItemView(R.id.listview);
        nickname = holder.getItemView(R.id.nickname);
        content_tv = holder.getItemView(R.id.content_tv);

        // Empty values clear the view, so a recycled row keeps nothing of an earlier item.
        if (!TextUtils.isEmpty(model.username)) {
            nickname.setText(model.username);
        } else {
            nickname.setText("");
        }
        if (!TextUtils.isEmpty(model.avatar)) {
            CornersProperty cornersProperty = new CornersProperty();
            cornersProperty.setCornersType(CornersProperty.CornerType.ALL);
            // A 45dp radius, converted to pixels, on all four corners, so a small square avatar is
            // drawn as a circle.
            cornersProperty.setCornersRadius(UIUtils.dip2px(45));
            RoundCornersTransformation roundTransformation = new RoundCornersTransformation(mContext, cornersProperty);
            // The avatar path goes through UIUtils.getimage. mrtx shows while loading and on
            // error. The SOURCE strategy caches the original downloaded data rather than the
            // transformed bitmap.
            Glide.with(mContext).load(UIUtils.getimage(model.avatar)).bitmapTransform(roundTransformation)
                    .error(R.mipmap.mrtx)
                    .placeholder(R.mipmap.mrtx)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(heand_image);

        } else {
            // No avatar: the default one, and an earlier item's load still running is dropped.
            Glide.clear(heand_image);
            heand_image.setImageResource(R.mipmap.mrtx);
        }
        if (!TextUtils.isEmpty(model.created_at)) {
            time.setText(model.created_at);
        } else {
            time.setText("");
        }
        if (!TextUtils.isEmpty(model.title)) {
            content.setText(model.title);
        } else {
            content.setText("");
        }
        if (!TextUtils.isEmpty(model.details)) {
            content_tv.setText(model.details);
        } else {
            content_tv.setText("");
        }
        // Child views left from the previous post are dropped before the new images are set.
        listview.removeAllViews();
        if (model.img_path != null && model.img_path.size() > 0) {
            // A new image adapter and layout manager are built on every bind of this row.
            Home_imageAdpater home_imageAdpater = new Home_imageAdpater(mContext, model.img_path);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            listview.setLayoutManager(layoutManager);
            listview.setAdapter(home_imageAdpater);
            listview.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a post without images takes no space for the strip.
            listview.setVisibility(View.GONE);
        }
        // The position is captured at bind time, and the clicked row view is what the listener
        // receives.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlister != null) {
                    mlister.onclick(v, position);
                }
            }
        });
    }

    public void setListOnclicklister(ListOnclickLister mlister) {
        this.mlister = mlister;
    }
}
