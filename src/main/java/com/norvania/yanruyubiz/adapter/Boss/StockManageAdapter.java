/*
 * Lists stock items, each row showing a product image, name, specification, purchase price, stock
 * level and an indicator image that appears only when the rise value is positive. Images load
 * through Glide with a placeholder, and the text comes straight from the StockManageData strings.
 * Rows are recycled through a ViewHolder kept in the view tag. listData, mContext and inflater are
 * inherited from GeneralBaseAdapter.
 */
package com.norvania.yanruyubiz.adapter.Boss;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.GeneralBaseAdapter;
import com.norvania.yanruyubiz.entiy.StockManageData;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * description：库存管理
 */
public class StockManageAdapter extends GeneralBaseAdapter<StockManageData> {

    public StockManageAdapter(Context context, List<StockManageData> lis) {
        super(context, lis);
    }

    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_stock_manage_layout, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.sm_adapter_goods_img_iv);
            holder.tv_name = (TextView) convertView.findViewById(R.id.sm_adapter_goods_name_tv);
            holder.tv_norms = (TextView) convertView.findViewById(R.id.sm_adapter_goods_norms_tv);
            holder.tv_price = (TextView) convertView.findViewById(R.id.sm_adapter_goods_price_tv);
            holder.tv_stock = (TextView) convertView.findViewById(R.id.sm_adapter_goods_stock_tv);
            holder.iv_rise = (ImageView) convertView.findViewById(R.id.sm_adapter_is_rise_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StockManageData data = listData.get(i);
        if (data != null) {
            if (data.getImgUrl() != null && data.getImgUrl().length() > 0) {
                // The placeholder shows until the image loads. Without a URL, a null load replaces
                // any pending request and shows the placeholder.
                Glide.with(mContext).load(data.getImgUrl()).placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_img);
            } else {
                Glide.with(mContext).load((String) null).placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_img);
            }
            // Name, price and stock are set only when present; if a value is empty, that view
            // keeps the text the layout or an earlier bind gave it.
            if (data.getWareName() != null && data.getWareName().length() > 0) {
                holder.tv_name.setText(data.getWareName());
            }
            // The specification label is always written, with nothing after the prefix when there
            // is no specification, so it never keeps another item's text.
            if (data.getSpecifications() != null && data.getSpecifications().length() > 0) {
                holder.tv_norms.setText("规格：" + data.getSpecifications());
            } else {
                holder.tv_norms.setText("规格：");
            }
            if (data.getWarePrice() != null && data.getWarePrice().length() > 0) {
                // The price string goes through DoubleUtil.KeepTwoDecimal and is shown after the
                // purchase-price prefix.
                holder.tv_price.setText("进价：￥" + DoubleUtil.KeepTwoDecimal(data.getWarePrice()));
            }
            if (data.getStock() != null && data.getStock().length() > 0) {
                holder.tv_stock.setText(data.getStock());
            }
            if (data.getIsRise() != null && data.getIsRise().length() > 0) {
                // isRise is parsed as a double. For example, "0.5" shows the indicator, while "0"
                // or "-1" hides it. A non-numeric string makes Double.valueOf throw
                // NumberFormatException.
                Double isRise = Double.valueOf(data.getIsRise());
                if (isRise > 0d) {
                    holder.iv_rise.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_rise.setVisibility(View.GONE);
                }
            } else {
                // A missing isRise also hides the indicator, so every bound row sets the
                // indicator's visibility one way or the other.
                holder.iv_rise.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_rise;
        ImageView iv_img;
        TextView tv_name, tv_price, tv_norms, tv_stock;

    }
}
