package com.norvania.yanruyubiz.adapter.Boss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Customer;

import java.util.List;

/**
 * 顾客信息-各门店服务顾客数: 门店名称和服务人数
 */
public class GuKeStoreAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Customer> customers;

    public GuKeStoreAdapter(Context context, List<Customer> customers) {
        this.inflater = LayoutInflater.from(context);
        this.customers = customers;
    }

    @Override
    public int getCount() {
        return customers == null ? 0 : customers.size();
    }

    @Override
    public Object getItem(int position) {
        return customers.get(position);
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
            convertView = inflater.inflate(R.layout.adapter_guke_store, null);
            holder.tv_storeName = (TextView) convertView.findViewById(R.id.tv_guke_store_name);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_guke_store_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Customer customer = customers.get(position);
        if (customer != null) {
            if (customer.getStoreName() != null && customer.getStoreName().length() > 0) {
                holder.tv_storeName.setText(customer.getStoreName());
            } else {
                holder.tv_storeName.setText("");
            }
            if (customer.getServiceNumber() != null && customer.getServiceNumber().length() > 0) {
                holder.tv_num.setText(customer.getServiceNumber() + "人");
            } else {
                holder.tv_num.setText("0人");
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_storeName;
        TextView tv_num;
    }
}
