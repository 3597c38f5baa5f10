/*
 * Backs the purchase platform's discovery list, where each row binds one ListEntity's picture,
 * name, specification, price and sold count, and tapping the row opens GoodsDetailActivity for
 * that goods. getView reuses recycled rows through the private ViewHolder tag and loads pictures
 * with Glide into the cached ImageView. For a non-null entry it rewrites every text and the click
 * listener, so no value from the row's earlier goods remains. The held Context serves both Glide
 * and startActivity.
 */
package com.norvania.yanruyubiz.adapter.purchase;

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
import com.norvania.yanruyubiz.entiy.Boss.purchase.FindEnty;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 采购平台-发现列表: 商品图片、名称、规格、价格和已售数量, 点击进入商品详情
 */
public class FindAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<FindEnty.DataEntity.ListEntity> list;

    public FindAdapter(Context context, List<FindEnty.DataEntity.ListEntity> list) {
        this.mContext = context;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_goods_layout, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.fragment_goods_img);//商品图片
            holder.tv_name = (TextView) convertView.findViewById(R.id.fragment_goods_name_tv);//商品名称
            holder.tv_size = (TextView) convertView.findViewById(R.id.fragment_goods_size_tv);//商品规格
            holder.tv_price = (TextView) convertView.findViewById(R.id.fragment_goods_price_tv);//商品价格
            holder.tv_sales = (TextView) convertView.findViewById(R.id.fragment_goods_sales_tv);//已售数量
            holder.goods_ll = (LinearLayout) convertView.findViewById(R.id.fragment_goods_ll);//item布局
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener created below can capture this row's entry. Each
        // bind installs a new listener, so a recycled row opens the goods it now shows.
        final FindEnty.DataEntity.ListEntity data = list.get(position);
        if (data != null) {
            // A null or empty url loads the placeholder itself, so a recycled ImageView never
            // keeps the previous goods' picture. With a url, the placeholder shows until the load
            // ends.
            if (data.getUrl() != null && data.getUrl().length() > 0) {
                Glide.with(mContext).load(data.getUrl()).placeholder(R.mipmap.yry_zhanweitu).into(holder.iv);
            } else {
                Glide.with(mContext).load(R.mipmap.yry_zhanweitu).into(holder.iv);
            }
            holder.tv_name.setText(data.getName() != null ? data.getName() : "");
            // The price is shown as ￥ followed by DoubleUtil.KeepTwoDecimal of the text. A blank
            // price clears the view.
            if (data.getPrice() != null && data.getPrice().length() > 0) {
                holder.tv_price.setText("￥" + DoubleUtil.KeepTwoDecimal(data.getPrice()));
            } else {
                holder.tv_price.setText("");
            }
            // The specification and the sold count get their 规格：/已售 prefixes only when they are
            // non-empty, so an empty value shows nothing instead of a bare label.
            if (data.getSpecifications() != null && data.getSpecifications().length() > 0) {
                holder.tv_size.setText("规格：" + data.getSpecifications());
            } else {
                holder.tv_size.setText("");
            }
            if (data.getBuy_num() != null && data.getBuy_num().length() > 0) {
                holder.tv_sales.setText("已售" + data.getBuy_num());
            } else {
                holder.tv_sales.setText("");
            }
            //点击跳转至商品详情
            holder.goods_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extra key goodsId must match the key GoodsDetailActivity reads. The id
                    // comes from the entry captured when the row was bound.
                    mContext.startActivity(new Intent(mContext, GoodsDetailActivity.class)
                            .putExtra("goodsId", data.getId()));
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView iv;
        TextView tv_name;
        TextView tv_size;
        TextView tv_price;
        TextView tv_sales;
        LinearLayout goods_ll;
    }
}
