/*
 * Fills each stock row with the product picture, name, specification, purchase price and stock
 * count, and reuses rows through a ViewHolder tag. For a non-null entry, every text field is
 * either set or cleared and the image load is always started, so nothing carries over from the
 * row's previous item. The price string goes through DoubleUtil.KeepTwoDecimal before it is shown.
 */
package com.norvania.yanruyubiz.ago.adapter.smanager.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.smanager.stock.StockManageData;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 描述：库存管理列表
 */

public class StockManageAdapter extends BaseAdapter {

    private List<StockManageData> listData;
    private Context mContext;

    public StockManageAdapter(Context context, List<StockManageData> list) {
        mContext = context;
        listData = list;
    }

    @Override
    public int getCount() {
        // A null list makes this throw.
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // A LayoutInflater is looked up from the context on each inflation and is not kept in
            // a field.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_stock_dianz_layout, null);
            holder.iv_img = (ImageView) view.findViewById(R.id.sm_adapter_goods_img_iv);
            holder.tv_name = (TextView) view.findViewById(R.id.sm_adapter_goods_name_tv);
            holder.tv_norms = (TextView) view.findViewById(R.id.sm_adapter_goods_norms_tv);
            holder.tv_price = (TextView) view.findViewById(R.id.sm_adapter_goods_price_tv);
            holder.tv_stock = (TextView) view.findViewById(R.id.sm_adapter_goods_stock_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        StockManageData data = listData.get(position);
        // For a null entry the recycled row keeps its previous content.
        if (data != null) {

            //商品图片
            if (data.getImgUrl() != null && data.getImgUrl().length() > 0) {
                Glide.with(mContext).load(data.getImgUrl()).into(holder.iv_img);
            } else {
                // A null model with no placeholder set clears the ImageView, so a product without
                // a URL shows no picture rather than the previous one.
                Glide.with(mContext).load((String) null).into(holder.iv_img);
            }
            //商品名称
            if (data.getWareName() != null && data.getWareName().length() > 0) {
                holder.tv_name.setText(data.getWareName());
            } else {
                holder.tv_name.setText("");
            }
            //规格
            if (data.getSpecifications() != null && data.getSpecifications().length() > 0) {
                holder.tv_norms.setText("规格：" + data.getSpecifications());
            } else {
                holder.tv_norms.setText("");
            }
            //进货价
            if (data.getWarePrice() != null && data.getWarePrice().length() > 0) {
                holder.tv_price.setText("进价：" + DoubleUtil.KeepTwoDecimal(data.getWarePrice()));
            } else {
                holder.tv_price.setText("");
            }
            //库存
            if (data.getStock() != null && data.getStock().length() > 0) {
                // The stock string is shown as it is, with no label or formatting.
                holder.tv_stock.setText(data.getStock());
            } else {
                holder.tv_stock.setText("");
            }
        }
        return view;
    }

    private class ViewHolder {
        ImageView iv_img;
        TextView tv_name, tv_norms, tv_price, tv_stock;
    }
}
