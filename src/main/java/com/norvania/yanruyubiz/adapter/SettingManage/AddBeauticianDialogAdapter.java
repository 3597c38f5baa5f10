/*
 * Binds a list of store entries to single-text rows for a selection dialog, one row per entry
 * showing its store name. It uses the same row layout and holder recycling as the city dialog
 * adapter. A recycled view's tag holds the cached TextView, and getView rebinds it on every call.
 * The list is kept by reference, so changes to it need notifyDataSetChanged.
 */
package com.norvania.yanruyubiz.adapter.SettingManage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.SettingManage.Stores;

import java.util.List;

/**
 * 添加美容师-选择门店对话框的适配器
 */
public class AddBeauticianDialogAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Stores.StoreMapEntity> storeList;

    public AddBeauticianDialogAdapter(Context context, List<Stores.StoreMapEntity> storeList) {
        this.inflater = LayoutInflater.from(context);
        this.storeList = storeList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are built.
        return storeList == null ? 0 : storeList.size();
    }

    @Override
    public Object getItem(int position) {
        return storeList.get(position);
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
            convertView = inflater.inflate(R.layout.adapter_add_beautician_dialog, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Stores.StoreMapEntity store = storeList.get(position);
        // A missing or empty store name clears the text, so a reused row never shows another
        // store's name.
        if (store != null && store.getStoreName() != null && store.getStoreName().length() > 0) {
            holder.tv_name.setText(store.getStoreName());
        } else {
            holder.tv_name.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
    }
}
