/*
 * Lists the goods of one stock order, each row showing an image, name, specification, a quantity
 * label and the quantity. The label text is passed in once at construction and shared by every
 * row; StockRequestOrderAdapter builds one of these with the purchase-quantity label for each
 * order's nested list. Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.norvania.yanruyubiz.adapter.Boss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StockOrderData;
import com.bumptech.glide.Glide;

import java.util.List;

/**描述：订单商品
 * */
public class StockRequestOrderGoodsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Items come directly from this list, so it must be non-null because getCount reads its size.
     */
    private List<StockOrderData.item> listData;
    private Context mContext;
    private String type;//数量标题，如采购数量

    public StockRequestOrderGoodsAdapter(Context context, List<StockOrderData.item> lis, String t) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.listData = lis;
        this.type = t;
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

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_stock_request_order_goods_layout, null);
            holder.tv_img = (ImageView) convertView.findViewById(R.id.sr_adapter_child_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.sr_adapter_child_name);
            holder.tv_sales = (TextView) convertView.findViewById(R.id.sr_adapter_child_sales);
            holder.tv_num = (TextView) convertView.findViewById(R.id.sr_adapter_child_num);
            holder.tv_type = (TextView) convertView.findViewById(R.id.sr_adapter_type_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each field is set only when its value is present and non-empty; otherwise the view keeps
        // the text or image it already had.
        final StockOrderData.item data = listData.get(position);
        if (data != null) {
            if (data.getImgUrl() != null && data.getImgUrl().length() > 0) {
                // Glide shows the placeholder until the image finishes loading.
                Glide.with(mContext).load(data.getImgUrl()).placeholder(R.mipmap.yry_zhanweitu).into(holder.tv_img);
            }
            if (data.getWareName() != null && data.getWareName().length() > 0) {
                holder.tv_name.setText(data.getWareName());
            }
            if (data.getSpecifications() != null && data.getSpecifications().length() > 0) {
                holder.tv_sales.setText("规格：" + data.getSpecifications());
            }
            // The label gets a full-width colon appended, so for example the purchase-quantity
            // label passed in by StockRequestOrderAdapter is followed by "：".
            if (type != null && type.length() > 0) {
                holder.tv_type.setText(type + "：");
            }
            // The quantity shown is the item's stock value, placed after the label above.
            if (data.getStock() != null && data.getStock().length() > 0) {
                holder.tv_num.setText(data.getStock());
            }

        }

        return convertView;
    }

    private class ViewHolder {
        ImageView tv_img;//商品图片
        TextView tv_name;//商品名称
        TextView tv_sales;//规格
        TextView tv_type;
        TextView tv_num;//数量
        LinearLayout ll;
    }
}
