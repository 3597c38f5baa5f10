/*
 * Binds a list of ListGoods to the rows of an order confirmation list. getCount, getItem and
 * getItemId read straight from the list handed to the constructor, and the position doubles as the
 * id. getView fills either a new row or a recycled one through a ViewHolder cached in the row's
 * tag, showing the name, specification, image, price and quantity of one item.
 */
package com.norvania.yanruyubiz.adapter.Boss.purchase.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Boss.purchase.ListGoods;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 报单确定的适配器
 */

public class OrderSureAdapter extends BaseAdapter {
    private Context context;
    private List<ListGoods> goodsBeans;
    private LayoutInflater mInflater;

    public OrderSureAdapter(Context context, List<ListGoods> goodsBeans) {
        this.context = context;
        this.goodsBeans = goodsBeans;
        // The inflater is built once from the constructor's context and reused for every new row.
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return goodsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            // New rows are inflated without a parent, and the holder is stored as the tag so
            // recycled rows skip the findViewById lookups.
            convertView = mInflater.inflate(R.layout.item_gysordersure, null);
            holder = new ViewHolder();
            holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_color = (TextView) convertView.findViewById(R.id.tv_color);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ListGoods bean = goodsBeans.get(i);
        // A null entry leaves every view of the row as it was.
        if (bean != null) {
            holder.tv_name.setText(goodsBeans.get(i).getName());
            holder.tv_color.setText("规格:" + goodsBeans.get(i).getSpecifications());
            if (goodsBeans.get(i).getImgUrl() != null && goodsBeans.get(i).getImgUrl().length() > 0) {
                Glide.with(context).load(goodsBeans.get(i).getImgUrl())
                        .placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_goods);
            } else {
                // With no image URL a null model is still loaded, so the placeholder replaces any
                // image left on a recycled row.
                Glide.with(context).load((String) null)
                        .placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_goods);
            }
            // A null or empty price shows the fixed text ￥0.00; otherwise the raw price string
            // goes through DoubleUtil.KeepTwoDecimal before the currency sign is added.
            if (goodsBeans.get(i).getPrice() != null && goodsBeans.get(i).getPrice().length() > 0) {
                holder.tv_price.setText("￥" + DoubleUtil.KeepTwoDecimal(goodsBeans.get(i).getPrice()));
            } else {
                holder.tv_price.setText("￥0.00");
            }
            holder.tv_number.setText("X  " + goodsBeans.get(i).getNum());
        }

        return convertView;
    }

    /**
     * Holds the five child views of one row so getView can reuse them without looking them up
     * again.
     */
    class ViewHolder {
        ImageView iv_goods;
        TextView tv_name;
        TextView tv_color;
        TextView tv_price;
        TextView tv_number;
    }
}
