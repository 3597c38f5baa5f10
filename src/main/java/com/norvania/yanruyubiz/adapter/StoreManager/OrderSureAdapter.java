/*
 * Shows the wares awaiting purchase on the confirm-order screen: an image, name, specification and
 * quantity. The row layout is the same one used for order details. Each field is rebound with a
 * fallback on every getView call, so recycled rows are fully overwritten. Images load through
 * Glide with the stored Context. The list is held by reference.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StoreManager.OSEnty;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 门店采购-确认订单页待采购商品的适配器
 */
public class OrderSureAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<OSEnty.DataEntity.ListEntity> list;

    public OrderSureAdapter(Context context, List<OSEnty.DataEntity.ListEntity> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is reported as empty instead of being read.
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
            convertView = mInflater.inflate(R.layout.adapter_puchaseordersure, null);
            holder = new ViewHolder();
            holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OSEnty.DataEntity.ListEntity bean = list.get(position);
        if (bean != null) {
            holder.tv_name.setText(bean.getWareName() != null ? bean.getWareName() : "");
            // A null specification leaves just the "规格:" label.
            holder.tv_price.setText("规格:" + (bean.getSpecifications() != null ? bean.getSpecifications() : ""));
            // An empty or missing image URL shows the placeholder instead of the previous row's
            // image.
            if (bean.getImgUrl() != null && bean.getImgUrl().length() > 0) {
                Glide.with(context).load(bean.getImgUrl()).placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_goods);
            } else {
                Glide.with(context).load(R.mipmap.yry_zhanweitu).into(holder.iv_goods);
            }
            // The quantity is shown after "X" and two spaces. Null leaves only the prefix, for
            // example "X  ".
            holder.tv_num.setText("X  " + (bean.getQuantity() != null ? bean.getQuantity() : ""));
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_goods;
        TextView tv_name, tv_price, tv_num;
    }
}
