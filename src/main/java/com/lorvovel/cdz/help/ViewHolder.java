/*
 * Row holder for ListView-style adapters. getHolder either inflates a new row and tags it with a
 * new holder, or returns the holder already tagged on a recycled convertView. Child views are
 * cached per id, and the chained setters write text and images through that cache.
 */
package com.lorvovel.cdz.help;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/*
 * ViewHolder对象的作用：
 *       1.用来存放ListView 优化的item中的控件的View对象。
 *       2.将ViewHolder对象通过setTag保存在条目的View对象中。 mConvertView.setTag(this);
 */
public class ViewHolder {

    // 存放item条目中的控件View对象, 因为ListView是一个集合，控件有很多，所以采用SparseArray（内存优化版的hashMap,效率高一些）来盛放控件的View对象;
    private SparseArray<View> mViews;
    private View mConvertView;  // 存放item条目对应的View对象

    // 1. 私有的构造方法
    private ViewHolder(Context context, int layoutId, ViewGroup parent){
        this.mViews = new SparseArray<View>();
        // attachToRoot is false, so the row comes back unattached and the list adds it itself.
        mConvertView =  LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this); // 当前ViewHolder对象作为一个标签存放到条目的View对象中
    }

    // 2.获取ViewHolder对象
    public static ViewHolder getHolder(Context context, int itemLayoutId, View convertView, ViewGroup parent){
        if (convertView == null) {
            return new ViewHolder(context, itemLayoutId, parent);
        } else {
            // This assumes convertView came from getHolder. On reuse itemLayoutId is ignored, so a
            // recycled view keeps the holder and layout it was first inflated with.
            return (ViewHolder) convertView.getTag();
        }
    }

    // 3. 获取item条目中的各个View对象
    public <T extends View> T getItemView(int id){
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id); // 在条目的View中查找控件
            mViews.put(id, view); // 添加进集合里
        }
        return (T) view;
    }

    public View getmConvertView() {
        return mConvertView;
    }

    // 4. 给item条目各个控件赋值
    public ViewHolder setTextView(int id, String text){
        TextView textView = getItemView(id);
        // If the id is not in the row, getItemView returns null and this call throws
        // NullPointerException.
        textView.setText(text);
        // Returning this lets calls chain, for example holder.setTextView(a,
        // "x").setImageResource(b, r).
        return this;
    }

    public ViewHolder setImageResource(int id, int resId){
        ImageView imageView = getItemView(id);
        imageView.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageBitmap(int id, Bitmap bitmap){
        ImageView imageView = getItemView(id);
        imageView.setImageBitmap(bitmap);
        return this;
    }

}
