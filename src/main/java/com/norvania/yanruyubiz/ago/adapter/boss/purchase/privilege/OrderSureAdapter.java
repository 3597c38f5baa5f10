/*
 * Lists the goods on the supplier order confirmation page, one ListGoods per row, showing image,
 * name, specification, price and quantity. Rows reuse inflated views through a ViewHolder kept on
 * the view's tag. Name, specification and quantity are written every time; the price falls back to
 * "￥0.00" and the image falls back to the placeholder when their strings are empty.
 */
package com.norvania.yanruyubiz.ago.adapter.boss.purchase.privilege;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.boss.pruchase.privilege.ListGoods;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 我的订单-供应商-订单确定页面-适配器
 */

public class OrderSureAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;

    /**
     * Positions index straight into this list; a null list makes getCount throw.
     */
    private List<ListGoods> goodsBeans;

    public OrderSureAdapter(Context context, List<ListGoods> mlist) {
        this.context = context;
        this.goodsBeans = mlist;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return goodsBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return goodsBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        if(view == null){

            view = mInflater.inflate(R.layout.item_gysordersure,null);
            viewHolder = new ViewHolder();

            viewHolder.iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_color = (TextView) view.findViewById(R.id.tv_color);
            viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.tv_number = (TextView) view.findViewById(R.id.tv_number);

            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        ListGoods bean = goodsBeans.get(i);

        // A null entry leaves the row's previous contents untouched, because nothing below is
        // reset.
        if(bean != null){

            viewHolder.tv_name.setText(goodsBeans.get(i).getName());//商品名称
            // The specification is written even when null, in which case the text becomes
            // "规格:null".
            viewHolder.tv_color.setText("规格:" + goodsBeans.get(i).getSpecifications());//商品规格

            if(goodsBeans.get(i).getImgUrl() != null && goodsBeans.get(i).getImgUrl().length() > 0){

                Glide.with(context)
                        .load(goodsBeans.get(i).getImgUrl())
                        .placeholder(R.mipmap.yry_zhanweitu)
                        .into(viewHolder.iv_goods);
            }else{

                // Loading a null model still runs through Glide, so the placeholder replaces
                // whatever image a recycled row last held.
                Glide.with(context)
                        .load((String) null)
                        .placeholder(R.mipmap.yry_zhanweitu)
                        .into(viewHolder.iv_goods);
            }

            if(goodsBeans.get(i).getPrice() != null && goodsBeans.get(i).getPrice().length() > 0){

                // The price is formatted through DoubleUtil.KeepTwoDecimal and prefixed with the
                // currency sign; a missing price shows a fixed "￥0.00".
                viewHolder.tv_price.setText("￥" + DoubleUtil.KeepTwoDecimal(goodsBeans.get(i).getPrice()));
            }else{
                viewHolder.tv_price.setText("￥0.00");
            }

            // The quantity follows "X" and two spaces, e.g. a num of 3 shows as "X  3".
            viewHolder.tv_number.setText("X  " + goodsBeans.get(i).getNum());//数量

        }

        return view;
    }

    class ViewHolder{

        ImageView iv_goods;
        TextView tv_name,tv_color,tv_price,tv_number;

    }
}
