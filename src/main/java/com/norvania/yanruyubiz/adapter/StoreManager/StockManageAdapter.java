/*
 * Lists stock items, one adapter_stock_dianz_layout row per StockManageData, with picture, ware
 * name, specification, purchase price and current stock. The price string is passed through
 * DoubleUtil.KeepTwoDecimal before display. Text fields are written only when their value is
 * non-empty, so a recycled row can keep a previous item's text where the current item lacks a
 * value. Views are cached in a ViewHolder stored in the row tag.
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
import com.norvania.yanruyubiz.entiy.StockManageData;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class StockManageAdapter extends BaseAdapter {
    private List<StockManageData> listData;
    private Context mContext;

    /**
     * The list is kept as given; it must be non-null because getCount reads its size.
     */
    public StockManageAdapter(Context context, List<StockManageData> listData) {
        mContext = context;
        this.listData = listData;
    }
    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        StockManageData data;
        if (convertView == null){
            holder = new ViewHolder();
            // The inflater comes from the stored context, and a null parent means root layout
            // params are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_stock_dianz_layout,null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.sm_adapter_goods_img_iv);
            holder.tv_name = (TextView) convertView.findViewById(R.id.sm_adapter_goods_name_tv);
            holder.tv_norms = (TextView) convertView.findViewById(R.id.sm_adapter_goods_norms_tv);
            holder.tv_price = (TextView) convertView.findViewById(R.id.sm_adapter_goods_price_tv);
            holder.tv_stock = (TextView) convertView.findViewById(R.id.sm_adapter_goods_stock_tv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips all binding and returns the row unchanged.
        data = listData.get(position);
        if (data != null){
            // Unlike the purchase adapters, no placeholder is set. Loading null clears the
            // recycled image, which leaves it empty.
            if (data.getImgUrl() != null && data.getImgUrl().length() > 0){
                Glide.with(mContext).load(data.getImgUrl()).into(holder.iv_img);
            } else {
                Glide.with(mContext).load((String) null).into(holder.iv_img);
            }
            // Only non-empty values overwrite the text; empty or null ones leave the earlier text
            // in place.
            if (data.getWareName() != null && data.getWareName().length() > 0){
                holder.tv_name.setText(data.getWareName());
            }
            if (data.getSpecifications() != null && data.getSpecifications().length() > 0){
                holder.tv_norms.setText("规格：" + data.getSpecifications());
            }
            if (data.getWarePrice() != null && data.getWarePrice().length() > 0){
                // The raw price string goes to DoubleUtil.KeepTwoDecimal, and its result follows
                // the "进价：" prefix.
                holder.tv_price.setText("进价：" + DoubleUtil.KeepTwoDecimal(data.getWarePrice()));
            }
            if (data.getStock() != null && data.getStock().length() > 0){
                // The stock is shown as the raw string, with no prefix or formatting.
                holder.tv_stock.setText(data.getStock());
            }
        }
        return convertView;
    }
    private class ViewHolder {
        TextView tv_name,tv_norms,tv_price,tv_stock;
        ImageView iv_img;
    }
}
