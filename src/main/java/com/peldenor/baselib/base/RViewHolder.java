/*
 * RecyclerView view holder that looks up child views by id once and caches them, with chainable
 * setters for text and images. An int type can be stored with setType; it is 0 until set.
 */
package com.peldenor.baselib.base;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 通用 ViewHolder
 */
public class RViewHolder extends RecyclerView.ViewHolder{
    private SparseArray<View> mViews;
    private View convertView;
    // 通过 findViewById 找到的控件缓存在 mViews 中，避免重复查找
    public RViewHolder (View convertView){
        super(convertView);
        this.convertView=convertView;
        mViews= new SparseArray<>();
    }


    public <T extends View> T getView(int viewId) {

            // A missing id stores null, which the next call treats as a miss and looks up again.
            View view = mViews.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViews.put(viewId, view);
            }

        // Unchecked cast: asking for the wrong view type throws ClassCastException where the
        // result is assigned.
        return (T) view;
    }
    //设置文本
    public RViewHolder setText(int viewId, String text){
        TextView tv = getView(viewId);
        // Null text is shown as an empty string.
        tv.setText(text == null? "" :text);
        return this;
    }
    //设置图片资源
    public RViewHolder setImageResource(int viewId, int resId){
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }
    //设置Bitmap
    public RViewHolder setImageBitamp(int viewId, Bitmap bm){
        ImageView iv =getView(viewId);
        iv.setImageBitmap(bm);
        return this;
    }

    //空实现，直接返回自身
    public RViewHolder setImageURI(int viewId, String uri){
        return this;
    }

    //返回构造时传入的 convertView
    public View getConvertView() {
        return convertView;
    }
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
