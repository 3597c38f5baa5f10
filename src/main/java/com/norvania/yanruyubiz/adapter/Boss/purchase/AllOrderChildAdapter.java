/*
 * Binds a list of AllOrderBean.item entries to rows of the all-order child layout, one row per
 * list entry. getView inflates a row only when no recycled view is offered, and caches its widgets
 * in a ViewHolder stored as the view's tag. It then fills the image, name, price, specification
 * and quantity from the item at that position. The list is kept by reference, so callers that
 * change it must call notifyDataSetChanged themselves.
 */
package com.norvania.yanruyubiz.adapter.Boss.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Boss.purchase.AllOrderBean;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class AllOrderChildAdapter extends BaseAdapter{
    /**
     * Holder of the row bound most recently; it is reassigned on every getView call, so it only
     * has meaning within one call.
     */
    private ViewHolder holder;
    private LayoutInflater inflater;
    private Context mContext;
    private List<AllOrderBean.item> listData;
    /**
     * Item of the row being bound; it is overwritten on each getView call in the same way as
     * holder.
     */
    private AllOrderBean.item data;

    public AllOrderChildAdapter(Context context, List<AllOrderBean.item> listData) {
        super();
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // The row count is the list size, so an empty list yields no rows.
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so the widgets are looked up once
        // and cached in the tag, and later binds reuse them through getTag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_all_order_child_layout,null);
            holder.tv_img = (ImageView) convertView.findViewById(R.id.all_order_adapter_child_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.all_order_adapter_child_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.all_order_adapter_child_price);
            holder.tv_sales = (TextView) convertView.findViewById(R.id.all_order_adapter_child_sales);
            holder.tv_num = (TextView) convertView.findViewById(R.id.all_order_adapter_child_num);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.all_order_adapter_child_ll);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        data = listData.get(position);
        if(data != null){
            // The image is requested only for a non-empty URL, and Glide shows the placeholder
            // until it loads.
            if(data.getUrl()!=null && data.getUrl().length()>0){
                Glide.with(mContext)
                        .load(data.getUrl())
                        .placeholder(R.mipmap.yry_zhanweitu)
                        .into(holder.tv_img);
            }

            if(data.getName()!=null && data.getName().length()>0){
                holder.tv_name.setText(data.getName());
            }else{
                holder.tv_name.setText("");
            }

            if(data.getPrice()!=null && data.getPrice().length()>0){
                // The price gets a yuan-sign prefix after DoubleUtil.KeepTwoDecimal, while the
                // quantity gets a "×" prefix, so "3" shows as "×3".
                holder.tv_price.setText("￥"+DoubleUtil.KeepTwoDecimal(data.getPrice()));
            }else {
                holder.tv_price.setText("");
            }

            if(data.getSpecifications()!=null && data.getSpecifications().length()>0){
                holder.tv_sales.setText("规格："+data.getSpecifications());
            }else {
                holder.tv_sales.setText("");
            }

            if(data.getNum() != null && data.getNum().length()>0){
                holder.tv_num.setText("×"+data.getNum());
            }else {
                holder.tv_num.setText("");
            }
        }

        return convertView;
    }

    /**
     * Widget references cached per inflated row, so findViewById runs once per view rather than
     * once per bind.
     */
    private class ViewHolder{
        LinearLayout ll;
        ImageView tv_img;
        TextView tv_name;
        TextView tv_price;
        TextView tv_sales;
        TextView tv_num;
    }
}
