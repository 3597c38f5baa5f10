package com.norvania.yanruyubiz.adapter.Boss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StockStoresData;

import java.util.List;

/**
 * description：门店库存-门店列表
 */
public class StockStoresAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<StockStoresData> listData;

    public StockStoresAdapter(Context context, List<StockStoresData> listData) {
        this.inflater = LayoutInflater.from(context);
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    /**
     * 门店库存页用 id 作下标取门店, 所以 id 就是位置
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_stock_stores_layout, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.stock_stores_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StockStoresData data = listData.get(position);
        if (data != null && data.getName() != null && data.getName().length() > 0) {
            holder.tv_name.setText(data.getName());
        } else {
            holder.tv_name.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
    }
}
