/*
 * Backs the category goods list of the purchase platform, where each row binds one WaresEntity's
 * picture, name, specification, current price, struck-through original price and sold count. When
 * an original price exists, the label before the current price is 采购价 or 直供价, chosen from the
 * ratio of current to original price. Without an original price the label is a plain ￥. Rows are
 * recycled through the Holder tag, and views are looked up only when a row is inflated.
 */
package com.norvania.yanruyubiz.adapter.purchase;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Boss.purchase.YiQiEnty;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 采购平台分类商品列表: 图片、名称、规格、价格、原价和已售数量
 */
public class YiQiAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<YiQiEnty.DataEntity.WaresEntity> list;

    public YiQiAdapter(Context context, List<YiQiEnty.DataEntity.WaresEntity> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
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
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.adapter_yiqi, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_standard = (TextView) convertView.findViewById(R.id.tv_standard);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_yishou = (TextView) convertView.findViewById(R.id.tv_yishou);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.tv_original_price = (TextView) convertView.findViewById(R.id.tv_original_price);
            holder.tv_zgprice = (TextView) convertView.findViewById(R.id.tv_zgprice);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        YiQiEnty.DataEntity.WaresEntity entity = list.get(position);
        if (entity != null) {
            holder.tv_name.setText(entity.getName() != null ? entity.getName() : "");
            // A null or empty image url loads the placeholder directly, so the recycled ImageView
            // is always overwritten.
            if (entity.getImgUrl() != null && entity.getImgUrl().length() > 0) {
                Glide.with(context).load(entity.getImgUrl()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_head);
            } else {
                Glide.with(context).load(R.mipmap.yry_zhanweitu).into(holder.img_head);
            }
            if (entity.getSpecifications() != null && entity.getSpecifications().length() > 0) {
                holder.tv_standard.setText("规格：" + entity.getSpecifications());
            } else {
                holder.tv_standard.setText("");
            }
            if (entity.getPrice() != null && entity.getPrice().length() > 0) {
                // No ￥ is added here, because the currency sign comes from the label in
                // tv_zgprice.
                holder.tv_price.setText(DoubleUtil.KeepTwoDecimal(entity.getPrice()));
            } else {
                holder.tv_price.setText("");
            }
            if (entity.getBuyNum() != null && entity.getBuyNum().length() > 0) {
                holder.tv_yishou.setText("已售" + entity.getBuyNum());
            } else {
                holder.tv_yishou.setText("");
            }
            // setFlags replaces all paint flags with strike-through plus anti-alias. The flag
            // persists on the recycled TextView, and the else branch only empties its text. The
            // parseDouble below throws NumberFormatException when the original price is not
            // numeric.
            if (entity.getOriginalPrice() != null && entity.getOriginalPrice().length() > 0) {
                holder.tv_original_price.setText("￥" + DoubleUtil.KeepTwoDecimal(entity.getOriginalPrice()));
                //中划线
                holder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // 现价与原价之比大于 0.1 为采购价, 否则为直供价
                double original = Double.parseDouble(entity.getOriginalPrice());
                if (entity.getPrice() != null && entity.getPrice().length() > 0 && original > 0) {
                    // The ratio is rounded to two decimals before the comparison. Price 10.4 over
                    // original 100 gives 10.4, which rounds to 10 and becomes 0.1; since 0.1 − 0.1
                    // is not above 0, the label is 直供价. Price 50 over 100 gives 0.5 and the label
                    // 采购价. An original price of 0 or less skips the label entirely.
                    double ratio = Math.round(Double.parseDouble(entity.getPrice()) / original * 100) / 100.0;
                    if (ratio - 0.1 > 0) {
                        holder.tv_zgprice.setText("采购价 ￥");
                    } else {
                        holder.tv_zgprice.setText("直供价 ￥");
                    }
                }
            } else {
                // Without an original price the label becomes a plain ￥ and the original-price
                // text is cleared.
                holder.tv_original_price.setText("");
                holder.tv_zgprice.setText("￥");
            }
        }
        return convertView;
    }

    private class Holder {
        TextView tv_name;
        TextView tv_standard;
        TextView tv_price;
        TextView tv_yishou;
        ImageView img_head;
        TextView tv_original_price;
        TextView tv_zgprice;
    }
}
