/*
 * Shows orders as rows with a name, a service address, a total price and a nested list of the
 * order's items, plus a wait button and a delivery button. getView recycles rows through
 * ViewHolder and builds a new OrderItemAdapter for the nested ListView from the same order list
 * and position. It then sets the delivery button from the order's status and receiver type. Taps
 * report the row position through the delivery and wait callbacks, which the caller registers with
 * setDelivery and setWait.
 */
package com.norvania.yanruyubiz.adapter.toker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.toker.SearchDetail;

import java.util.List;

public class LookOrderAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    List<SearchDetail.TotalOrderBean.orderBean> orderBeans;
    /**
     * Holds only the adapter created by the latest getView call; each row's ListView keeps its
     * own.
     */
    OrderItemAdapter orderItemAdapter;
    delivery delivery;
    wait  wait;
    public LookOrderAdapter(Context context, List<SearchDetail.TotalOrderBean.orderBean> orderBeans) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orderBeans = orderBeans;
    }
    public void setDelivery(delivery delivery){
        this.delivery=delivery;
    }
    public void setWait(wait wait){
        this.wait=wait;
    }
    @Override
    public int getCount() {
        return orderBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return orderBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_toker_lookorder, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.lv_item = (ListView) convertView.findViewById(R.id.lv_item);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_wait = (TextView) convertView.findViewById(R.id.tv_wait);
            holder.tv_delivery_goods = (TextView) convertView.findViewById(R.id.tv_delivery_goods);
            // The delivery button's state as inflated from the layout is saved once per row view,
            // so every bind can start from it.
            holder.deliveryVisibility = holder.tv_delivery_goods.getVisibility();
            holder.deliveryText = holder.tv_delivery_goods.getText();
            holder.deliveryBackground = holder.tv_delivery_goods.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchDetail.TotalOrderBean.orderBean orderBean=orderBeans.get(position);
        // A fresh nested adapter is built on every bind because a recycled row view may have shown
        // a different order.
        orderItemAdapter=new OrderItemAdapter(orderBeans,context,position);
        holder.lv_item.setAdapter(orderItemAdapter);
        // Restoring the saved visibility, text and background, and clearing the listener, undoes
        // what an earlier bind set. Without this, a recycled row that showed a status "30" order
        // would keep the "已发货" text and background when bound to a status "20" order.
        holder.tv_delivery_goods.setVisibility(holder.deliveryVisibility);
        holder.tv_delivery_goods.setText(holder.deliveryText);
        holder.tv_delivery_goods.setBackgroundDrawable(holder.deliveryBackground);
        holder.tv_delivery_goods.setOnClickListener(null);
        if (orderBean!=null){
            // Name, address and price are written only when they are non-empty; otherwise the view
            // is left untouched.
            if (orderBean.getName()!=null&&orderBean.getName().length()>0)
            holder.tv_name.setText(orderBean.getName());
            if (orderBean.getAddress()!=null&&orderBean.getAddress().length()>0)
                holder.tv_address.setText("服务地址: "+orderBean.getAddress());
            if (orderBean.getTotalPrice()!=null&&orderBean.getTotalPrice().length()>0)
                holder.tv_price.setText("合计金额： ￥"+orderBean.getTotalPrice());
            if (!TextUtils.isEmpty(orderBean.getStatus())){
                // For status "20", the button is hidden when receiver_type is "0" (INVISIBLE, so
                // it keeps its space); any other receiver type shows it and makes it clickable.
                // For status "30", the button is shown with fixed text and background but no
                // listener. Any other status keeps the restored defaults.
                if ("20".equals(orderBean.getStatus())) {
                    if ("0".equals(orderBean.getReceiver_type())) {
                        holder.tv_delivery_goods.setVisibility(View.INVISIBLE);
                    } else {
                        holder.tv_delivery_goods.setVisibility(View.VISIBLE);
                        holder.tv_delivery_goods.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delivery.onclick(position);
                            }
                        });
                    }
                }
                if ("30".equals(orderBean.getStatus())){
                    holder.tv_delivery_goods.setVisibility(View.VISIBLE);
                    holder.tv_delivery_goods.setText("已发货");
                    holder.tv_delivery_goods.setBackgroundResource(R.drawable.yuanjiao5);
                }
            }
        }
        // The wait listener is attached on every row, including rows whose order is null.
        holder.tv_wait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wait.onclick(position);
            }
        });
        return convertView;
    }
    class ViewHolder {
        private TextView tv_name;
        private ListView lv_item;
        private TextView tv_address;
        private TextView tv_price;
        private TextView tv_wait;
        private TextView tv_delivery_goods;
        /**
         * Layout defaults of tv_delivery_goods, read back at the start of each bind.
         */
        private int deliveryVisibility;
        private CharSequence deliveryText;
        private Drawable deliveryBackground;
    }
    public interface delivery{
        void onclick(int i);
    }
    public interface wait{
        void onclick(int i);
    }
}
