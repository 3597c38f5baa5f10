package com.norvania.yanruyubiz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器: 子类只写 getView, 用 mContext、inflater、listData(和 mScreenWidth)
 */
public abstract class GeneralBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater inflater;
    protected List<T> listData;
    protected int mScreenWidth;

    public GeneralBaseAdapter(Context context, List<T> listData) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.listData = listData;
    }

    public GeneralBaseAdapter(Context context, List<T> listData, int mScreenWidth) {
        this(context, listData);
        this.mScreenWidth = mScreenWidth;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
