/*
 * Shows wares that can be added to a purchase, with image, name, remaining stock, spec and the
 * quantity chosen so far. The adapter never changes quantities. Checkbox taps report "add",
 * minus-icon taps report "sub", and both go through the Click callback with the row position, so
 * setClick must come first. Tapping the detail area opens ShopDetailActivity with the ware's id.
 */
package com.norvania.yanruyubiz.ago.adapter.smanager.purchasing;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.activity.smanager.purchasing.ShopDetailActivity;
import com.norvania.yanruyubiz.entiy.StoreManager.PurchaseEnty;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 采购订单
 */
public class PurchaseAdapter extends BaseAdapter {
    /**
     * Receives the add and sub taps; it is set through setClick.
     */
    public Click click;
    Context c;
    LayoutInflater inflater;
    List<PurchaseEnty.DataEntity.WaresEntity> list;

    /**
     * The list is kept by reference. getCount reads its size, so it must not be null.
     */
    public PurchaseAdapter(Context context, List<PurchaseEnty.DataEntity.WaresEntity> list) {
        inflater = LayoutInflater.from(context);
        c = context;
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.adapter_purchase,
                    null);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_standard = (TextView) convertView.findViewById(R.id.tv_standard);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_yishou = (TextView) convertView.findViewById(R.id.tv_yishou);
            holder.img_sub = (ImageView) convertView.findViewById(R.id.img_sub);
            holder.im_choose = (CheckBox) convertView.findViewById(R.id.im_choose);
            holder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (list != null && list.size() > 0) {
            PurchaseEnty.DataEntity.WaresEntity en = list.get(position);

            // A null or empty field shows the placeholder image or empty text.
            if (en.getImgUrl() != null && en.getImgUrl().length() > 0) {
                Glide.with(c).load(en.getImgUrl()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_head);
            } else {
                // Loading a null model still applies the placeholder, so a recycled row shows no
                // image left from an earlier ware.
                Glide.with(c).load((String) null).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_head);
            }
            // Each text field is either filled or cleared, so no text survives from a recycled
            // row.
            if (en.getNAME() != null && en.getNAME().length() > 0) {
                holder.tv_name.setText(en.getNAME());
            } else {
                holder.tv_name.setText("");
            }
            if (en.getStock() != null && en.getStock().length() > 0) {
                holder.tv_price.setText("剩余库存:" + en.getStock());
            } else {
                holder.tv_price.setText("");
            }
            if (en.getSpecifications() != null && en.getSpecifications().length() > 0) {
                holder.tv_standard.setText("规格:" + en.getSpecifications());
            } else {
                holder.tv_standard.setText("");
            }
            // A quantity counts as chosen only if it is not null, not empty, not the literal
            // "null" and not "0". For "2", the row shows 2, checks the box and shows the minus
            // icon. For "0", the count and minus icon are hidden and the box is unchecked.
            if (en.getQuantity() != null && !en.getQuantity().equals("") && en.getQuantity().length() > 0 && !en.getQuantity().equals("null") && !en.getQuantity().equals("0")) {
                holder.tv_yishou.setText(en.getQuantity());
                holder.im_choose.setChecked(true);
                holder.img_sub.setVisibility(View.VISIBLE);
                holder.tv_yishou.setVisibility(View.VISIBLE);
            } else {
                // The count text is reset to "0" even while hidden, so no old count shows if it is
                // made visible before the next bind.
                holder.tv_yishou.setText("0");
                holder.img_sub.setVisibility(View.GONE);
                holder.tv_yishou.setVisibility(View.GONE);
                holder.im_choose.setChecked(false);
            }
        }
        holder.img_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.click(position, "sub");
            }
        });
        holder.im_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap would toggle the checkbox off when it is already checked, so it is forced
                // back on and the tap always means "add". The box is only unchecked when a rebind
                // finds no chosen quantity.
                holder.im_choose.setChecked(true);
                click.click(position, "add");
            }
        });
        holder.ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read at tap time by the captured position, so the id comes from the
                // list as it stands then.
                c.startActivity(new Intent(c, ShopDetailActivity.class).putExtra("id", list.get(position).getId()));
            }
        });

        return convertView;
    }

    public void setClick(Click click) {
        this.click = click;
    }

    /**
     * i is the row position and how is "add" or "sub".
     */
    public interface Click {
        void click(int i, String how);
    }

    /**
     * Caches the row's views so recycled rows skip the lookups.
     */
    public class Holder {
        private LinearLayout ll_detail;
        private ImageView img_head, img_sub;
        private TextView tv_name, tv_price, tv_standard, tv_yishou;
        private CheckBox im_choose;
    }
}
