/*
 * Shows shopping-cart entries as rows of adapter_purchasecart and passes the row's delete,
 * decrease and add taps to a Click callback. getView reuses rows through a Holder tag. It fills
 * the image, name, quantity, stock and specification, and clears each one when it is missing, so
 * recycled rows never show stale values. setClick must be called before any button is tapped,
 * because the listeners call click without a null check.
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
import com.norvania.yanruyubiz.entiy.StoreManager.ShopEnty;
import com.bumptech.glide.Glide;

import java.util.List;

public class PurchaseCartAdapter extends BaseAdapter {
    List<ShopEnty.DataEntity.CartsEntity> list;
    LayoutInflater inflater;
    Context context;

    public PurchaseCartAdapter(Context context, List<ShopEnty.DataEntity.CartsEntity> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;

    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id equals the position.
        return i;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PurchaseCartAdapter.Holder holder;
        // A new row is inflated only when no recycled view is supplied; otherwise its cached
        // holder is taken from the tag.
        if (view == null) {
            holder = new PurchaseCartAdapter.Holder();
            view = inflater.inflate(R.layout.adapter_purchasecart, null);
            holder.img_head = (ImageView) view.findViewById(R.id.img_head);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_standard = (TextView) view.findViewById(R.id.tv_standard);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_yishou = (TextView) view.findViewById(R.id.tv_yishou);
            holder.img_sub = (ImageView) view.findViewById(R.id.img_sub);
            holder.img_add = (ImageView) view.findViewById(R.id.img_add);
            holder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            view.setTag(holder);
        } else {
            holder = (PurchaseCartAdapter.Holder) view.getTag();
        }
        if (list != null && list.size() > 0) {
            ShopEnty.DataEntity.CartsEntity enty=list.get(position);
            if (enty.getImgUrl() != null && enty.getImgUrl().length() > 0) {
                Glide.with(context).load(enty.getImgUrl()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_head);
            } else {
                // Loading a null model cancels the old request and shows the placeholder, so the
                // previous product's picture does not stay on a recycled row.
                Glide.with(context).load((String) null).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_head);
            }
            if (enty.getWareName() != null && enty.getWareName().length() > 0) {
                holder.tv_name.setText(enty.getWareName());
            } else {
                holder.tv_name.setText("");
            }

            if (enty.getQuantity() != null && enty.getQuantity().length() > 0) {
                // tv_yishou holds the cart quantity, the value that the decrease and add buttons
                // are about.
                holder.tv_yishou.setText(enty.getQuantity());
            } else {
                holder.tv_yishou.setText("");
            }
            if (enty.getStock() != null && enty.getStock().length() > 0) {
                // tv_price shows the remaining stock with a label, not a price.
                holder.tv_price.setText("剩余库存："+enty.getStock());

            } else {
                holder.tv_price.setText("");
            }
            if (enty.getSpecifications() != null && enty.getSpecifications().length() > 0) {
                holder.tv_standard.setText("规格："+enty.getSpecifications());
            } else {
                holder.tv_standard.setText("");
            }
        }

        // The three listeners are attached again on every bind so that each passes the current
        // position. The receiver tells the actions apart only by the exact label strings 删除, 减少
        // and 添加.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click.click(position, "删除");
            }
        });

        holder.img_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click.click(position, "减少");
            }
        });
        holder.img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click.click(position, "添加");
            }
        });
        return view;
    }

    public class Holder {
        private ImageView img_head, img_sub, img_add;
        private TextView tv_name, tv_standard, tv_price, tv_yishou, tv_delete;
    }

    /**
     * This field is null until setClick is called, and it is public, so callers can also assign it
     * directly.
     */
    public PurchaseCartAdapter.Click click;

    public void setClick(PurchaseCartAdapter.Click click) {
        this.click = click;
    }

    public interface Click {
        /**
         * item is the row position from getView, and type is one of the three action labels.
         */
        void click(int item, String type);
    }
}
