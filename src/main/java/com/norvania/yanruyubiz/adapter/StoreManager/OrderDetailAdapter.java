/*
 * Fills each row of an order-detail goods list with one ware's image, name, specification and
 * quantity, read from the list given to the constructor. The adapter holds that list by reference,
 * so getCount and getView see whatever the caller puts in it. A row's child views are looked up
 * once and cached in a ViewHolder stored as the view's tag.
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
import com.norvania.yanruyubiz.entiy.StoreManager.OrdEnty;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 订单详情商品列表
 */
public class OrderDetailAdapter extends BaseAdapter {


    /**
     * Wares backing the list, one row per entry, indexed by position.
     */
    List<OrdEnty.DataEntity.OrdersEntity.WaresEntity> ware;
    private LayoutInflater mInflater;
    private Context context;


    public OrderDetailAdapter(Context context, List<OrdEnty.DataEntity.OrdersEntity.WaresEntity> data) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.ware = data;
    }

    @Override
    public int getCount() {
        return ware.size();
    }

    @Override
    public Object getItem(int position) {
        return ware.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Only a fresh view is inflated and searched. A recycled view already carries its holder
        // as a tag, so the findViewById cost is paid once per view.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.adapter_puchaseordersure, null);
            holder = new ViewHolder();
            holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrdEnty.DataEntity.OrdersEntity.WaresEntity bean = ware.get(position);
        // A null entry leaves the row untouched, so a recycled view keeps the texts it showed
        // before.
        if (bean != null) {
            holder.tv_name.setText(ware.get(position).getWareName());
            holder.tv_price.setText("规格:" +  ware.get(position).getSpecifications());
            // An image is requested only for a non-empty URL. Otherwise nothing is set on the
            // ImageView and a recycled view keeps its earlier picture.
            if (ware.get(position).getImgUrl() != null && ware.get(position).getImgUrl().length() > 0){
                Glide.with(context).load(ware.get(position).getImgUrl()).placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_goods);
            }
            // The quantity gets an "X  " prefix, so num 3 displays as "X  3".
            holder.tv_num.setText("X  " + ware.get(position).getNum());
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_goods;
        TextView tv_name, tv_price, tv_num;

    }
}
