/*
 * Binds a list of search-result product entities into list rows, reusing inflated rows through a
 * tag-held Holder. Each row shows name, image, specification, price, sold count and a
 * struck-through original price. The label in front of the price is chosen from the ratio of price
 * to original price. The fields used to work out that ratio are shared by all rows, not kept per
 * row.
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
import com.norvania.yanruyubiz.entiy.SearchEnty;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    /**
     * Scratch values for the label choice: price1 is the parsed current price, price2 the parsed
     * original price, and price3 their ratio as returned by DoubleUtil.KeepTwoDecimal.
     */
    double price1, price2;
    String price3;
    List<SearchEnty.DataEntity.ListEntity> list;
    LayoutInflater inflater;
    Context context;

    public SearchAdapter(Context context, List<SearchEnty.DataEntity.ListEntity> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Child views are inflated and looked up only when no recycled row is handed in; a
        // recycled row brings its Holder back through getTag.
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
        // Every view is written on both branches, so a recycled row does not keep text from the
        // entity it showed before.
        if (list != null && list.size() > 0) {
            SearchEnty.DataEntity.ListEntity entity = list.get(position);
            if (entity.getName() != null && entity.getName().length() > 0) {
                holder.tv_name.setText(entity.getName());
            } else {
                holder.tv_name.setText("");
            }
            if (entity.getUrl() != null && entity.getUrl().length() > 0) {
                Glide.with(context).load(entity.getUrl()).into(holder.img_head);
            } else {
                // Loading a null model still runs a Glide request on this ImageView, which
                // replaces any pending request for the row's former image.
                Glide.with(context).load((String) null).into(holder.img_head);
            }
            if (entity.getSpecifications() != null && entity.getSpecifications().length() > 0) {
                holder.tv_standard.setText("规格：" + entity.getSpecifications());
            } else {
                holder.tv_standard.setText("");
            }
            if (entity.getPrice() != null && entity.getPrice().length() > 0) {
                // price1 is set here and divided below by the original price; parseDouble throws
                // NumberFormatException on non-numeric text.
                price1 = Double.parseDouble(entity.getPrice());
                holder.tv_price.setText(DoubleUtil.KeepTwoDecimal(entity.getPrice()));
            } else {
                holder.tv_price.setText("");
            }
            if (entity.getBuy_num() != null && entity.getBuy_num().length() > 0) {
                holder.tv_yishou.setText("已售" + entity.getBuy_num());
            } else {
                holder.tv_yishou.setText("");
            }
            if (entity.getOriginalPrice() != null && entity.getOriginalPrice().length() > 0) {
                price2 = Double.parseDouble(entity.getOriginalPrice());
                holder.tv_original_price.setText("￥" + DoubleUtil.KeepTwoDecimal(entity.getOriginalPrice()));
                //中划线
                holder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // Example: price 8 over original price 10 gives 0.8, and 0.8 minus 0.1 is
                // positive, so the purchase-price label is shown. A ratio of 0.1 or less, such as
                // 0.5 over 10 = 0.05, selects the direct-supply label.
                price3 = DoubleUtil.KeepTwoDecimal(String.valueOf(price1 / price2));
                if (Double.parseDouble(price3) - 0.1 > 0) {
                    holder.tv_zgprice.setText("采购价 ￥");
                } else {
                    holder.tv_zgprice.setText("直供价 ￥");
                }
            } else {
                holder.tv_original_price.setText("");
                holder.tv_zgprice.setText("");
            }

        }

        return convertView;
    }

    /**
     * Holds one row's looked-up child views, so findViewById runs only at inflation.
     */
    public class Holder {
        private TextView tv_name;
        private TextView tv_standard;
        private TextView tv_price;
        private TextView tv_yishou;
        private ImageView img_head;
        private TextView tv_original_price;
        private TextView tv_zgprice;

    }


}
