/*
 * Single-layout adapter built on MultiItemTypeAdapter: the constructor registers one delegate that
 * claims every item, inflates layoutId and forwards binding to the subclass's convert.
 */
package com.norvania.yanruyubiz.view.recyclerview.adapter;

import android.content.Context;

import com.norvania.yanruyubiz.view.recyclerview.base.ItemViewDelegate;
import com.norvania.yanruyubiz.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * RecyclerView adapter whose rows all use one layout; subclasses fill a row in convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        // Registered first, as key 0, and matching every item, so a delegate a subclass adds later
        // is never chosen.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
