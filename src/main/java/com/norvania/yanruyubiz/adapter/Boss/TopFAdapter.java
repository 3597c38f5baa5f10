package com.norvania.yanruyubiz.adapter.Boss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.PresonManageEnty;

import java.util.List;

/**
 * 业绩榜-门店列表: 门店名称, 点击进入该门店的业绩榜单
 */
public class TopFAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PresonManageEnty.DataEntity.StoreListEntity> storeList;

    public TopFAdapter(Context context, List<PresonManageEnty.DataEntity.StoreListEntity> storeList) {
        this.inflater = LayoutInflater.from(context);
        this.storeList = storeList;
    }

    @Override
    public int getCount() {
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
            convertView = inflater.inflate(R.layout.adapter_top_store, null);
            holder.tv_storeName = (TextView) convertView.findViewById(R.id.tv_top_store_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PresonManageEnty.DataEntity.StoreListEntity store = storeList.get(position);
        if (store != null && store.getStoreName() != null && store.getStoreName().length() > 0) {
            holder.tv_storeName.setText(store.getStoreName());
        } else {
            holder.tv_storeName.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_storeName;
    }
}
