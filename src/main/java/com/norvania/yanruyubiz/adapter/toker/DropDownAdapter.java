/*
 * Fills a store drop-down with one name per row, taken from each StoreBean in the given list.
 * getView inflates a row only when none is recycled, and keeps the row's TextView in the
 * ViewHolder tag.
 */
package com.norvania.yanruyubiz.adapter.toker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.toker.StoreBean;

import java.util.List;

/**
 * 发起拓客-门店下拉列表: 每行一个门店名称
 */
public class DropDownAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<StoreBean> storeBeans;

    public DropDownAdapter(Context context, List<StoreBean> storeBeans) {
        this.inflater = LayoutInflater.from(context);
        this.storeBeans = storeBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        return storeBeans == null ? 0 : storeBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return storeBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not stay with its store when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_toker_dropdown, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_dropdown_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StoreBean store = storeBeans.get(position);
        // Text is set on every bind, and is empty for a null store or name, so a reused row never
        // keeps another store's name.
        if (store != null && store.getStoreName() != null) {
            holder.tv_name.setText(store.getStoreName());
        } else {
            holder.tv_name.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
    }
}
