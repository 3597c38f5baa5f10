/*
 * Shows package project entries, each wrapping an item with a name, price and image, together with
 * the entry's own usage count. getView caches the row's views in a holder and rebinds each field.
 * The edit area is wired to the public Click callback, which receives the row position and the
 * type "2". The callback is set through SetClick and may be absent, in which case taps do nothing.
 * The list is held by reference, and getItemId is simply the position.
 */
package com.norvania.yanruyubiz.adapter.SettingManage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.SettingManage.PackageProjectEnty;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 套餐项目列表的适配器: 项目图片、名称、价格、次数, 编辑按钮回调 Click
 */
public class PackageProjectAddAdapter extends BaseAdapter {

    protected LayoutInflater inflater;
    protected Context mContext;
    /**
     * Package-private, so classes in the same package can read or replace the list directly. They
     * must then call notifyDataSetChanged.
     */
    List<PackageProjectEnty.DataEntity.Data1Entity> list;

    public PackageProjectAddAdapter(Context context, List<PackageProjectEnty.DataEntity.Data1Entity> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_package_project_add, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.ll_edit = (LinearLayout) convertView.findViewById(R.id.ll_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PackageProjectEnty.DataEntity.Data1Entity data = list.get(position);
        if (data != null) {
            // Name, price and image come from the nested item. The count comes from the outer
            // entry, so it is bound even when the item is null.
            PackageProjectEnty.DataEntity.Data1Entity.ItemEntity item = data.getItem();
            if (item != null) {
                holder.tv_name.setText(item.getName() != null ? item.getName() : "");
                // The price is first turned into text with String.valueOf, then passed to
                // DoubleUtil.KeepTwoDecimal, and prefixed with "￥". For example, a price of 88.5
                // reaches KeepTwoDecimal as "88.5".
                holder.tv_price.setText("￥" + DoubleUtil.KeepTwoDecimal(String.valueOf(item.getPrice())));
                if (item.getMainImgFile() != null && item.getMainImgFile().getAbsolutePath() != null
                        && item.getMainImgFile().getAbsolutePath().length() > 0) {
                    Glide.with(mContext).load(item.getMainImgFile().getAbsolutePath())
                            .placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_img);
                } else {
                    Glide.with(mContext).load(R.mipmap.yry_zhanweitu).into(holder.iv_img);
                }
            } else {
                // With no item, name and price are cleared and the placeholder image is loaded, so
                // a recycled row shows nothing stale.
                holder.tv_name.setText("");
                holder.tv_price.setText("");
                Glide.with(mContext).load(R.mipmap.yry_zhanweitu).into(holder.iv_img);
            }
            // The count is a string. Null or empty hides it by writing empty text instead of
            // "次数：".
            if (data.getItemNumber() != null && data.getItemNumber().length() > 0) {
                holder.tv_num.setText("次数：" + data.getItemNumber());
            } else {
                holder.tv_num.setText("");
            }
        }
        // 编辑
        holder.ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null) {
                    // This adapter only ever sends the type "2", for the edit action. A null
                    // callback makes the tap a no-op.
                    click.click(position, "2");
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_img;
        TextView tv_name;
        TextView tv_price;
        TextView tv_num;
        LinearLayout ll_edit;
    }

    /**
     * Public and unset by default, so any holder of the adapter may assign it directly instead of
     * through SetClick.
     */
    public Click click;

    public interface Click {
        void click(int position, String type);
    }

    /**
     * Can be called at any time. Listeners read the field at tap time, so rows already on screen
     * pick up the new callback without rebinding.
     */
    public void SetClick(Click click) {
        this.click = click;
    }
}
