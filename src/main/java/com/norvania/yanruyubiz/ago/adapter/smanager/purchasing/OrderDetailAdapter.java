/*
 * Lists the wares of one order, one row each with image, name, spec and quantity. AllOrderAdapter
 * uses it as the nested list inside each order row. Row views are cached in a ViewHolder kept as
 * the tag.
 */
package com.norvania.yanruyubiz.ago.adapter.smanager.purchasing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StoreManager.OrdEnty;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 添加采购单确认订单
 */

public class OrderDetailAdapter extends BaseAdapter {
    List<OrdEnty.DataEntity.OrdersEntity.WaresEntity> ware;
    private Context context;
    private LayoutInflater mInflater;

    /**
     * The wares list is kept by reference, and getCount reads its size, so it must not be null.
     */
    public OrderDetailAdapter(Context context, List<OrdEnty.DataEntity.OrdersEntity.WaresEntity> wares) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        ware = wares;
    }

    @Override
    public int getCount() {
        return ware.size();
    }

    @Override
    public Object getItem(int position) {
        return ware.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.adapter_puchaseordersure, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrdEnty.DataEntity.OrdersEntity.WaresEntity bean = ware.get(position);
        // A null entry is skipped, so the row keeps whatever a recycled view last showed.
        if(bean!=null){
            viewHolder.tv_name.setText(ware.get(position).getWareName());
            // Despite the view's name, tv_price shows the spec, prefixed with "规格:".
            viewHolder.tv_price.setText("规格:"+ware.get(position).getSpecifications());//规格

            // The image is requested only for a non-empty URL. Glide shows the placeholder until
            // the image loads.
            if(ware.get(position).getImgUrl()!=null && ware.get(position).getImgUrl().length()>0){
                Glide.with(context).load(ware.get(position).getImgUrl())
                        .placeholder(R.mipmap.yry_zhanweitu)
                        .into(viewHolder.iv_goods);
            }
            // The quantity is shown after "X  ", so a num of 3 appears as "X  3".
            viewHolder.tv_num.setText("X  "+ware.get(position).getNum());
        }
        return convertView;
    }

    class ViewHolder{
        ImageView iv_goods;
        TextView tv_name;
        TextView tv_price;
        TextView tv_num;

    }
}
