/*
 * Shows a list of ProductListData rows with a toggle for picking products, and keeps the picked
 * product ids in a list shared with the caller. The constructor stores the caller's id list
 * itself, so ids added or removed in the row click handler are visible to whoever passed it in,
 * and getSelectProductId returns that same list. getView first marks a product as selected when
 * its id appears in that list, then draws the checked or unchecked image from the product's own
 * flag. A tap flips the flag, updates the id list and calls notifyDataSetChanged to redraw.
 */
package com.norvania.yanruyubiz.adapter.SettingManage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.SettingManage.ProductListData;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.MTextUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品的适配器
 */

public class AddProductAdapter extends BaseAdapter {
    private List<ProductListData> listData;
    private Context mContext;
    /**
     * The initial empty list is replaced by the constructor argument.
     */
    private List<String> selectProductId = new ArrayList<>();

    public AddProductAdapter(Context context, List<ProductListData> listData, List<String> selectProductId) {
        this.mContext = context;
        this.listData = listData;
        this.selectProductId = selectProductId;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_new_product_layout, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_product_manage_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_product_manage_price);
            holder.tv_norms = (TextView) convertView.findViewById(R.id.tv_product_manage_norms);
            holder.iv_state = (RadioButton) convertView.findViewById(R.id.rb_product_manage_state);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_product_manage_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ProductListData data = listData.get(position);
        if (data != null) {
            // Name, price and specification are only set when non-empty, so an empty value leaves
            // the text view as it was.
            if(!MTextUtil.isEmpty(data.getName())){
                holder.tv_name.setText(data.getName());
            }
            if(!MTextUtil.isEmpty(data.getPrice())){
                holder.tv_price.setText("￥" + DoubleUtil.KeepTwoDecimal(data.getPrice()));
            }
            if(!MTextUtil.isEmpty(data.getSpecifications())){
                holder.tv_norms.setText("规则：" + data.getSpecifications());
            }
            if(!MTextUtil.isEmpty(data.getMainImgFile().getAbsolutePath())){
                Glide.with(mContext).load(data.getMainImgFile().getAbsolutePath())
                        .placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_img);
            }
            // The scan only ever sets the flag to true; clearing it happens in the click handler,
            // which also removes the id, so the next scan does not set it again. Example: with ids
            // ["7"] and a row whose id is "7", the row shows as selected on first display.
            for (int i = 0; i < selectProductId.size(); i++) {
                if(!MTextUtil.isEmpty(data.getId())){
                    if (data.getId().equals(selectProductId.get(i))) {
                        data.setIsSelect(true);
                    }
                }
            }

            // The drawn state comes from the flag on the entry, not from the id list directly.
            if (data.isSelect()) {
                holder.iv_state.setBackgroundResource(R.mipmap.cgpt_gouwuche_xuanzhong);
            } else {
                holder.iv_state.setBackgroundResource(R.mipmap.cgpt_gouwuche_weixuanzhong);
            }

            // A new listener is attached on every bind so it captures this row's data rather than
            // the entry a recycled view showed before.
            holder.iv_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!data.isSelect()) {
                        data.setIsSelect(true);
                        selectProductId.add(data.getId());
                    } else {
                        data.setIsSelect(false);
                        // remove(Object) drops the first matching id string by equality; no index
                        // is involved.
                        selectProductId.remove(data.getId());
                    }
                    // Redrawing reruns getView for visible rows, which repaints the toggle images.
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView iv_img;
        RadioButton iv_state;
        TextView tv_name;
        TextView tv_price;
        TextView tv_norms;
    }

    /**
     * Returns the live list, not a copy, so later taps keep changing it.
     */
    public List<String> getSelectProductId() {
        return selectProductId;
    }
}
