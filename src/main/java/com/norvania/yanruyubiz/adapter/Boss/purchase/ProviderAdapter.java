/*
 * Shows a supplier's wares, one row each, with name, specification, price, sold count, image and a
 * struck-through original price. When an original price exists, the label before the price is
 * chosen from the ratio of current to original price. Rows whose fields are missing get empty
 * text, so recycled views do not keep old values. The parsed prices live in shared fields that are
 * overwritten on each bind rather than kept per row.
 */
package com.norvania.yanruyubiz.adapter.Boss.purchase;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Boss.purchase.ProviderEnty1;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class ProviderAdapter extends BaseAdapter {
    /**
     * Scratch values shared by all rows: price1 is the last parsed price and price2 the last
     * parsed original price, and each getView overwrites them.
     */
    double price1,price2;
    /**
     * The price ratio as formatted by DoubleUtil.KeepTwoDecimal; it is re-parsed to pick the price
     * label.
     */
    String price3;
    Context context;
    LayoutInflater inflater;
    List<ProviderEnty1.DataEntity.WaresEntity>  list;
    public ProviderAdapter(Context context, List<ProviderEnty1.DataEntity.WaresEntity>  list) {
        inflater=LayoutInflater.from(context);
        this.context=context;
        this.list=list;
    }


    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder;
        if(view==null){
            holder=new Holder();
            view=inflater.inflate(R.layout.adapter_yiqi,null);
            holder.tv_name=view.findViewById(R.id.tv_name);
            holder.tv_standard=view.findViewById(R.id.tv_standard);
            holder.tv_price=view.findViewById(R.id.tv_price);
            holder.tv_yishou=view.findViewById(R.id.tv_yishou);
            holder.img_head=view.findViewById(R.id.img_head);
            holder.tv_original_price=view.findViewById(R.id.tv_original_price);
            holder.tv_zgprice=view.findViewById(R.id.tv_zgprice);
            view.setTag(holder);
        }else {
            holder=(Holder)view.getTag();
        }
        if (list != null&&list.size()>0) {
            ProviderEnty1.DataEntity.WaresEntity dataEntity = list.get(position);
            if (dataEntity.getName()!=null&&dataEntity.getName().length()>0){
                holder.tv_name.setText(dataEntity.getName());
            }else {
                holder.tv_name.setText("");
            }
            if (dataEntity.getPrice()!=null&&dataEntity.getPrice().length()>0){
                // Double.parseDouble throws NumberFormatException if the price string is not
                // numeric.
                price1=Double.parseDouble(dataEntity.getPrice());
                // The displayed price is the formatted string, with no currency sign; the sign
                // comes from the tv_zgprice label.
                holder.tv_price.setText(DoubleUtil.KeepTwoDecimal(dataEntity.getPrice()));
            }else {
                holder.tv_price.setText("");
            }
            if (dataEntity.getSpecifications()!=null&&dataEntity.getSpecifications().length()>0){
                holder.tv_standard.setText("规格："+dataEntity.getSpecifications());
            }else {
                holder.tv_standard.setText("");
            }
            if (dataEntity.getImgUrl()!=null&&dataEntity.getImgUrl().length()>0){
                Glide.with(context).load(dataEntity.getImgUrl()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_head);
            }else {
                Glide.with(context).load(R.mipmap.yry_zhanweitu).into(holder.img_head);
            }
            if (dataEntity.getBuyNum()!=null&&dataEntity.getBuyNum().length()>0){
                holder.tv_yishou.setText("已售"+dataEntity.getBuyNum());
            }else {
                holder.tv_yishou.setText("");
            }
            if (dataEntity.getOriginalPrice()!=null&&dataEntity.getOriginalPrice().length()>0){
                price2=Double.parseDouble(dataEntity.getOriginalPrice());
                holder.tv_original_price.setText("￥"+DoubleUtil.KeepTwoDecimal(dataEntity.getOriginalPrice()));
                // The strike-through flag is set on the paint on every bind, so a recycled view
                // keeps it.
                holder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // The ratio uses price1 from this bind only if the price string was non-empty;
                // otherwise it uses whatever earlier row last set price1.
                price3=DoubleUtil.KeepTwoDecimal(String.valueOf(price1/price2));
                // A ratio above 0.1 selects "采购价 ￥", and 0.1 or below selects "直供价 ￥". For
                // example, price 8 over original 10 gives "0.80", which is above 0.1, so the first
                // label shows.
                if(Double.parseDouble(price3)-0.1>0){
                    holder.tv_zgprice.setText("采购价 ￥");
                }else {
                    holder.tv_zgprice.setText("直供价 ￥");
                }
            }else {
                // Without an original price, both the struck-through price and the label are
                // cleared.
                holder.tv_original_price.setText("");
                holder.tv_zgprice.setText("");
            }

        }
        return view;
    }

    public class Holder{
        private TextView tv_name,tv_standard,tv_price,tv_yishou,tv_original_price,tv_paint,tv_zgprice;
        private ImageView img_head;
    }
}
