/*
 * Lists the user's favourited goods: each MyCollectionBean becomes one row showing image, name,
 * specification, price and sold count. Each row is bound in getView through a cached ViewHolder,
 * and tapping the row opens GoodsDetailActivity with the bean's id under "goodsId". Every text
 * field is set only when its source string is non-empty.
 */
package com.norvania.yanruyubiz.adapter.Boss.purchase;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.GoodsDetailActivity;
import com.norvania.yanruyubiz.entiy.Boss.purchase.MyCollectionBean;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 收藏-商品列表 适配器
 */

public class MyCollectionGoodsAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Positions index straight into this list; a null list makes getCount throw.
     */
    private List<MyCollectionBean> collectionBeanList;

    public MyCollectionGoodsAdapter(Context context, List<MyCollectionBean> collectionBeanList) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.collectionBeanList = collectionBeanList;
    }

    @Override
    public int getCount() {
        return collectionBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return collectionBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Reports two view types to the list view, but getItemViewType is not overridden, so every
        // row uses the default type.
        return 2;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        // Inflate and look up the child views only for a new row; recycled rows reuse the holder
        // kept on the tag.
        if(convertView == null){

            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.fragment_goods_layout,null);

            viewHolder.iv = (ImageView) convertView.findViewById(R.id.fragment_goods_img);//商品图片
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.fragment_goods_name_tv);//商品名称
            viewHolder.tv_size = (TextView) convertView.findViewById(R.id.fragment_goods_size_tv);//商品规格
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.fragment_goods_price_tv);//商品价格
            viewHolder.tv_sales = (TextView) convertView.findViewById(R.id.fragment_goods_sales_tv);//商品销售数量
            viewHolder.goods_ll = (LinearLayout) convertView.findViewById(R.id.fragment_goods_ll);//item布局

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below can capture this row's bean.
        final MyCollectionBean data = collectionBeanList.get(i);

        // The image loads only for a non-empty URL, with the placeholder shown until it arrives.
        if(data.getUrl() != null && data.getUrl().length() > 0){
            Glide.with(mContext)
                    .load(data.getUrl())
                    .placeholder(R.mipmap.yry_zhanweitu)
                    .into(viewHolder.iv);
        }
        if(data.getName() != null && data.getName().length() > 0){
            viewHolder.tv_name.setText(data.getName());
        }
        if(data.getPrice() != null && data.getPrice().length() > 0){
            // The price goes through DoubleUtil.KeepTwoDecimal and is prefixed with the currency
            // sign.
            viewHolder.tv_price.setText("￥" + DoubleUtil.KeepTwoDecimal(data.getPrice()));
        }
        if(data.getSpecifications() != null && data.getSpecifications().length() > 0){
            viewHolder.tv_size.setText("规格：" + data.getSpecifications());
        }
        if(data.getBuy_num() != null && data.getBuy_num().length() > 0){
            // The sold count is shown after a fixed "已售" prefix exactly as the string arrives,
            // with no number formatting.
            viewHolder.tv_sales.setText("已售" + data.getBuy_num());
        }

        //点击跳转至商品详情
        viewHolder.goods_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The Intent is built from the application context but started from mContext, so
                // the new screen launches from the adapter's own context.
                mContext.startActivity(new Intent(mContext.getApplicationContext(), GoodsDetailActivity.class)
                        .putExtra("goodsId",data.getId()));
            }
        });


        return convertView;
    }

    private class ViewHolder{

        ImageView iv;//商品图片
        TextView tv_name;//商品名称
        TextView tv_size;//商品规格
        TextView tv_price;//商品价格
        TextView tv_sales;//商品销售数量
        LinearLayout goods_ll;//item布局

    }


}
