/*
 * Shows the wares that can be bought, one adapter_purchase row per entry of the given list, and
 * keeps each row's views in a Holder stored as the row tag. Each row shows image, name,
 * specification, remaining stock and a quantity. A nonzero quantity shows the count and minus
 * button and checks the box. The adapter changes no quantities itself: the minus button and
 * checkbox report the row position with "sub" or "add" to the Click given through setClick, which
 * must be set before a row can be tapped. The detail area opens ShopDetailActivity with the ware
 * id.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.annotation.SuppressLint;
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
import com.norvania.yanruyubiz.activity.StoreManager.ShopDetailActivity;
import com.norvania.yanruyubiz.entiy.StoreManager.PurchaseEnty;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 采购中心
 */
public class PurchaseAdapter extends BaseAdapter {
/**
 * Kept as given, not copied, so the caller can change the list and then call notifyDataSetChanged;
 * it must not be null because getCount reads its size.
 */
List<PurchaseEnty.DataEntity.WaresEntity> list;
    LayoutInflater inflater;
    Context c;

    public PurchaseAdapter(Context c, List<PurchaseEnty.DataEntity.WaresEntity> list) {
        this.inflater = LayoutInflater.from(c);
        this.c = c;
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
        // The row id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    /**
     * Binds one ware row. The view is reused through the Holder kept in the tag. Null or empty
     * fields show the placeholder image or empty text.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // Inflating with a null parent means layout params set on the row root in XML are not
            // applied.
            convertView = inflater.inflate(R.layout.adapter_purchase, null);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);//商品图片
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);//商品名
            holder.tv_standard = (TextView) convertView.findViewById(R.id.tv_standard);//规格
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);//剩余库存
            holder.tv_yishou = (TextView) convertView.findViewById(R.id.tv_yishou);//数量
            holder.img_sub = (ImageView) convertView.findViewById(R.id.img_sub);//-
            holder.im_choose = (CheckBox) convertView.findViewById(R.id.im_choose);//复选框
            holder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);//详情

            // Storing the Holder lets a recycled row skip the findViewById lookups on later binds.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (list != null && list.size() > 0) {
            final PurchaseEnty.DataEntity.WaresEntity entiy = list.get(position);
            // Even with no URL, Glide is still called with null so a recycled row shows the
            // placeholder instead of the previous ware's picture.
            if (entiy.getImgUrl() != null && entiy.getImgUrl().length() > 0) {
                Glide.with(c).load(entiy.getImgUrl()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_head);
            } else {
                Glide.with(c).load((String) null).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_head);
            }
            // Each field is set in both branches so a recycled row never keeps text from the ware
            // it showed before.
            if (entiy.getNAME() != null && entiy.getNAME().length() > 0) {
                holder.tv_name.setText(entiy.getNAME());//商品名
            } else {
                holder.tv_name.setText("");
            }
            if (entiy.getStock() != null && entiy.getStock().length() > 0) {
                holder.tv_price.setText("剩余库存" + ":" + entiy.getStock());//剩余库存
            } else {
                holder.tv_price.setText("");
            }
            if (entiy.getSpecifications() != null && entiy.getSpecifications().length() > 0) {
                holder.tv_standard.setText("规格" + ":" + entiy.getSpecifications());//规格
            } else {
                holder.tv_standard.setText("");
            }
            // A quantity counts as chosen only when it is non-empty and is not "null" or "0". For
            // example "3" shows 3 with a checked box and a visible minus button, while "0" stores
            // "0", hides both views and unchecks the box.
            if (entiy.getQuantity() != null && !entiy.getQuantity().equals("") && entiy.getQuantity().length() > 0 && !entiy.getQuantity().equals("null") && !entiy.getQuantity().equals("0")) {
                holder.tv_yishou.setText(entiy.getQuantity());//数量
                holder.im_choose.setChecked(true);//复选框
                holder.img_sub.setVisibility(View.VISIBLE);//-
                holder.tv_yishou.setVisibility(View.VISIBLE);//数量
            } else {
                holder.tv_yishou.setText("0");
                holder.img_sub.setVisibility(View.GONE);//-
                holder.tv_yishou.setVisibility(View.GONE);//数量
                holder.im_choose.setChecked(false);//复选框

            }

        }
        // A final copy is needed because holder is reassigned above and the anonymous listeners
        // can only capture an effectively final variable.
        final Holder finalHolder = holder;
        // Listeners are replaced on every bind, so a recycled row reports its current position and
        // not the one it was first built for.
        holder.img_sub.setOnClickListener(new View.OnClickListener() {//-
            @Override
            public void onClick(View v) {
                click.click(position, "sub");
            }
        });
        holder.im_choose.setOnClickListener(new View.OnClickListener() {//复选框
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled itself when this runs, so it is forced back to
                // checked and a tap on a checked box still means "add". The next bind sets it
                // again from the quantity.
                finalHolder.im_choose.setChecked(true);
                click.click(position, "add");
            }
        });
        holder.ll_detail.setOnClickListener(new View.OnClickListener() {//详情
            @Override
            public void onClick(View v) {
                // The id is read from the list at tap time, using the position captured when the
                // row was bound.
                c.startActivity(new Intent(c, ShopDetailActivity.class).putExtra("id", list.get(position).getId()));//商品ID
            }
        });

        return convertView;
    }

    /**
     * Null until setClick is called, and the row listeners call it without a check.
     */
    public Click click;

    public void setClick(Click click) {
        this.click = click;
    }

    /**
     * The type argument is "sub" from the minus button or "add" from the checkbox.
     */
    public interface Click {
        public void click(int position, String type);
    }

    /**
     * Views of one row, found once when the row is inflated.
     */
    public class Holder {
        private ImageView img_head;//商品图片
        private TextView tv_name;//商品名
        private TextView tv_standard;//规格
        private TextView tv_price;//剩余库存
        private TextView tv_yishou;//数量
        private ImageView img_sub;//-
        private CheckBox im_choose;//复选框
        private LinearLayout ll_detail;//明细
    }
}
