/*
 * Shows the store's beauticians, one name per row, reading each BeauticiansEntity from the list it
 * was given. getView inflates a row only when no recycled view arrives, and keeps the name
 * TextView in the row's tag for reuse.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StoreManager.BeauticionListEnty;

import java.util.List;

/**
 * 员工管理-门店美容师列表的适配器
 */
public class StaffManAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<BeauticionListEnty.DataEntity.BeauticiansEntity> list;

    public StaffManAdapter(Context context, List<BeauticionListEnty.DataEntity.BeauticiansEntity> list) {
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference, so changes the caller makes to it show up after
        // notifyDataSetChanged.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_staffman, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BeauticionListEnty.DataEntity.BeauticiansEntity entity = list.get(position);
        // Text is set on every pass, and is empty when the entry or its name is null, so a
        // recycled row never shows the previous beautician's name.
        if (entity != null && entity.getBeauticianName() != null) {
            holder.tv_name.setText(entity.getBeauticianName());
        } else {
            holder.tv_name.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
    }
}
