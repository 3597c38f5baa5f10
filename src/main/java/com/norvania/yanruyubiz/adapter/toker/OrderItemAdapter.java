/*
 * Lists the items of one order, showing each item's name in a single TextView. LookOrderAdapter
 * creates one per order row, passing its whole order list and the row index. The constructor picks
 * that order and its item list once, and getCount and getView then read only that list.
 */
package com.norvania.yanruyubiz.adapter.toker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.toker.SearchDetail;

import java.util.List;

public class OrderItemAdapter extends BaseAdapter{
     Context context;
     LayoutInflater inflater;
    SearchDetail.TotalOrderBean.orderBean orderBean;
    List<SearchDetail.TotalOrderBean.orderBean.orderItemsBean> itemsBeans;
    int item;
    public OrderItemAdapter(List<SearchDetail.TotalOrderBean.orderBean> orderBeans, Context context,int item) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The index must be valid for orderBeans, and getOrderItems must return a list, because
        // getCount calls size() on it.
        this.orderBean=orderBeans.get(item);
        this.itemsBeans=orderBeans.get(item).getOrderItems();
        this.item=item;
    }


    @Override
    public int getCount() {
        return itemsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return itemsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.adapter_order_item,null);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        SearchDetail.TotalOrderBean.orderBean.orderItemsBean orderItemsBean1=itemsBeans.get(position);
        if (orderItemsBean1!=null){
            // The name is written only when both the name and the SerTotaleCount string are
            // non-empty; the count itself is never displayed.
            if (itemsBeans.get(position).getName()!=null&&itemsBeans.get(position).getName().length()>0&&itemsBeans.get(position).getSerTotaleCount()!=null&&itemsBeans.get(position).getSerTotaleCount().length()>0){
                holder.tv_name.setText(itemsBeans.get(position).getName());
            }
        }
        return convertView;
    }
    class ViewHolder{
        private TextView tv_name;
    }
}
