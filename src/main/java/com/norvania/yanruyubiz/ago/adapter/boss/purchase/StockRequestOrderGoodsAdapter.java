/*
 * Displays the goods lines of one stock order in a plain BaseAdapter, reusing row views through a
 * tagged holder. Each row shows the item image loaded with Glide over a placeholder, the item name
 * and its specification. It also shows a count taken from the item's stock value, under a caption
 * the caller supplies as type. The list given to the constructor is held by reference and used for
 * count and item lookups.
 */
package com.norvania.yanruyubiz.ago.adapter.boss.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.boss.pruchase.StockOrderData;
import com.bumptech.glide.Glide;

import java.util.List;

public class StockRequestOrderGoodsAdapter extends BaseAdapter {

    private Context mContext;

    private List<StockOrderData.item> listData;

    private LayoutInflater inflater;

    /**
     * Caption for the quantity, shown with a trailing full-width colon. A null or empty value
     * leaves the layout's own caption.
     */
    private String type;

    public StockRequestOrderGoodsAdapter(Context context, List<StockOrderData.item> listData ,String type) {

        mContext = context;

        inflater = LayoutInflater.from(mContext);

        this.listData = listData;

        this.type = type;

    }

    @Override
    public int getCount() {
        // Count follows the supplied list, so that list must not be null.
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

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.adapter_stock_request_order_goods_layout , null);

            holder.tv_img = (ImageView)convertView.findViewById(R.id.sr_adapter_child_img);

            holder.tv_name = (TextView)convertView.findViewById(R.id.sr_adapter_child_name);

            holder.tv_sales = (TextView)convertView.findViewById(R.id.sr_adapter_child_sales);

            holder.tv_num = (TextView)convertView.findViewById(R.id.sr_adapter_child_num);

            holder.tv_type = (TextView)convertView.findViewById(R.id.sr_adapter_type_num);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StockOrderData.item data = listData.get(position);

        if(data != null){

            // Glide is started only when a URL exists, and the placeholder shows while the image
            // loads.
            if(data.getImgUrl() != null && data.getImgUrl().length() > 0){

                Glide.with(mContext).load(data.getImgUrl()).placeholder(R.mipmap.yry_zhanweitu).into(holder.tv_img);

            }

            if(data.getWareName() != null && data.getWareName().length() > 0){

                holder.tv_name.setText(data.getWareName());

            }

            if(data.getSpecifications() != null && data.getSpecifications().length() > 0){

                // Specification text is shown after a fixed specification label.
                holder.tv_sales.setText("规格："+data.getSpecifications());

            }

            if(type != null && type.length() > 0){

                holder.tv_type.setText(type+"：");

            }

            // The displayed number is the item's stock field, even when the caller captions it as
            // a purchase quantity.
            if(data.getStock() != null && data.getStock().length() > 0){

                holder.tv_num.setText(data.getStock());

            }

        }

        return convertView;
    }

    private class ViewHolder {

        LinearLayout ll;

        ImageView tv_img;

        TextView tv_name, tv_sales, tv_num ,tv_type ;


    }

}
