/*
 * Shows the wares of an order: an image, the ware name, a specification line and the quantity. It
 * reuses the confirm-order row layout, caching the four views in a holder and rebinding them per
 * getView call. Images go through Glide with the stored Context, falling back to a placeholder
 * when no URL is given.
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
import com.norvania.yanruyubiz.entiy.StoreManager.ODEnty;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 采购订单详情商品列表
 */
public class OrderDetail1Adapter extends BaseAdapter {

    /**
     * Package-private and held by reference. It must be non-null, because getCount reads its size
     * directly.
     */
    List<ODEnty.DataEntity.OrderEntity.WaresEntity> ware;
    private LayoutInflater mInflater;
    private Context context;

    public OrderDetail1Adapter(Context context, List<ODEnty.DataEntity.OrderEntity.WaresEntity> data) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.ware = data;
    }

    @Override
    public int getCount() {
        // With no null check here, a null list throws NullPointerException as soon as the list
        // widget asks for the count.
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
        ODEnty.DataEntity.OrderEntity.WaresEntity bean = ware.get(position);
        if (bean != null) {
            holder.tv_name.setText(bean.getWareName());
            // The specification is joined to the "规格:" label by string concatenation.
            holder.tv_price.setText("规格:" + bean.getSpecifications());
            // Without a URL the placeholder is loaded explicitly, so a recycled row does not keep
            // another ware's picture.
            if (bean.getImgUrl() != null && bean.getImgUrl().length() > 0) {
                Glide.with(context).load(bean.getImgUrl()).placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_goods);
            } else {
                Glide.with(context).load(R.mipmap.yry_zhanweitu).into(holder.iv_goods);
            }
            // The quantity follows "X" and two spaces, for example "X  3".
            holder.tv_num.setText("X  " + bean.getNum());
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_goods;
        TextView tv_name, tv_price, tv_num;
    }
}
