/*
 * Shows the purchase cart, one adapter_purchasecart row per cart entry, with image, ware name,
 * quantity, remaining stock and specification. The views are cached in a Holder kept as the row
 * tag. The delete, minus and plus controls change nothing here: they pass the row position and the
 * action strings "删除", "减少" or "添加" to the Click set through setClick. The listener must be set
 * before any row is tapped, and callers must compare these exact strings.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StoreManager.ShopEnty;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 购物车
 */
public class PurchaseCartAdapter extends BaseAdapter {
    /**
     * Used as passed in, so the caller changes it and calls notifyDataSetChanged; it must be
     * non-null because getCount reads its size.
     */
    List<ShopEnty.DataEntity.CartsEntity> list;
    Context context;
    LayoutInflater inflater;

    public PurchaseCartAdapter(Context context, List<ShopEnty.DataEntity.CartsEntity> list) {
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
        // The row id is the position, not a cart entry id.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // A null parent means the root layout params in the XML are not applied to the row.
            convertView = inflater.inflate(R.layout.adapter_purchasecart, null);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);//商品图片
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);//商品名
            holder.tv_standard = (TextView) convertView.findViewById(R.id.tv_standard);//规格
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);//库存
            holder.tv_yishou = (TextView) convertView.findViewById(R.id.tv_yishou);//数量
            holder.img_sub = (ImageView) convertView.findViewById(R.id.img_sub);//减
            holder.img_add = (ImageView) convertView.findViewById(R.id.img_add);//加
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);//删除
            // The Holder in the tag lets a recycled row reuse the views it already found.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // This guard protects only the binding; the listeners below are attached either way.
        if (list != null && list.size() > 0) {
            ShopEnty.DataEntity.CartsEntity entity = list.get(position);
            // Glide is called even without a URL, loading null, so a reused row falls back to the
            // placeholder and does not keep the old picture.
            if (entity.getImgUrl() != null && entity.getImgUrl().length() > 0) {
                Glide.with(context).load(entity.getImgUrl()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_head);
            } else {
                Glide.with(context).load((String) null).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_head);
            }
            if (entity.getWareName() != null && entity.getWareName().length() > 0) {
                holder.tv_name.setText(entity.getWareName());//商品名称
            } else {
                holder.tv_name.setText("");
            }
            // The quantity is shown as the raw string. When it is empty the text is cleared, not
            // set to 0.
            if (entity.getQuantity() != null && entity.getQuantity().length() > 0) {
                holder.tv_yishou.setText(entity.getQuantity());//数量
            } else {
                holder.tv_yishou.setText("");
            }
            // Each field is cleared when its value is missing, so a recycled row shows no stale
            // stock or specification.
            if (entity.getStock() != null && entity.getStock().length() > 0) {
                holder.tv_price.setText("剩余库存："+entity.getStock());  //库存
            } else {
                holder.tv_price.setText("");
            }
            if (entity.getSpecifications() != null && entity.getSpecifications().length() > 0) {
                holder.tv_standard.setText("规格："+entity.getSpecifications());//规格
            } else {
                holder.tv_standard.setText("");
            }
        }
        // Listeners are set on every bind so each control reports the position the row shows now.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {//删除
            @Override
            public void onClick(View v) {
                // This string is what the Click receives; changing it breaks every caller that
                // matches on it.
                click.click(position, "删除");
            }
        });

        holder.img_sub.setOnClickListener(new View.OnClickListener() {//减
            @Override
            public void onClick(View v) {
                click.click(position, "减少");
            }
        });
        holder.img_add.setOnClickListener(new View.OnClickListener() {//加
            @Override
            public void onClick(View v) {
                click.click(position, "添加");
            }
        });

        return convertView;
    }

    /**
     * Null until setClick runs, and the listeners call it without a check.
     */
    public Click click;

    public void setClick(Click click) {
        this.click = click;
    }

    /**
     * The type is one of "删除", "减少" or "添加", for delete, minus and plus.
     */
    public interface Click {
        public void click(int position, String type);
    }

    /**
     * Views of one cart row, looked up once when it is inflated.
     */
    public class Holder {
        private ImageView img_head;//商品图片
        private TextView tv_name;//商品名
        private TextView tv_standard;//规格
        private TextView tv_price;//库存
        private TextView tv_yishou;//数量
        private ImageView img_sub;//减
        private ImageView img_add;//加
        private TextView tv_delete;//删除
    }
}
