/*
 * Wraps one inflated row view and caches its children by id, so getView pays for findViewById only
 * on the first lookup of each id; setText and setImageGlide build on getView and return the holder
 * for chaining.
 */
package com.norvania.yanruyubiz.view.recyclerview.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * RecyclerView holder of one item layout; looks its child views up by id once and keeps them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps view id to child view; an id not found in the layout is stored as null, so it is
     * searched again on every call.
     */
    private final SparseArray<View> mViews;
    private final View mConvertView;
    private final Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<View>();
    }

    public static ViewHolder createViewHolder(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflates with the parent for its layout params but without attaching, since RecyclerView
        // adds the view itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 用Glide加载网络图片
     */
    public ViewHolder setImageGlide(int viewId, String url) {
        ImageView view = getView(viewId);
        // The Glide request uses the context passed when the holder was created.
        Glide.with(mContext).load(url).into(view);
        return this;
    }
}
