/*
 * Lists ProductData rows with image, name, price and specification, plus an edit label that hands
 * the product's id and row position to an Inte callback. getView reuses the ViewHolder kept in the
 * row's tag, hides the number view, writes the fixed label and stores the position as the label's
 * tag. It then fills the product fields and attaches a listener for that row.
 */
package com.norvania.yanruyubiz.adapter.SettingManage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.SettingManage.ProductData;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.MTextUtil;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 商品管理适配器
 *
 */

public class ProductManageAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProductData> listData;

    public ProductManageAdapter(Context context, List<ProductData> listData) {
        this.mContext = context;
        this.listData = listData;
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
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_product_manage_layout,null);
            holder.tv_number = (TextView)convertView.findViewById(R.id.tv_product_manage_number);
            holder.tv_name = (TextView)convertView.findViewById(R.id.tv_product_manage_name);
            holder.tv_price = (TextView)convertView.findViewById(R.id.tv_product_manage_price);
            holder.tv_norms = (TextView)convertView.findViewById(R.id.tv_product_manage_norms);
            holder.tv_state = (TextView)convertView.findViewById(R.id.tv_product_manage_state);
            holder.iv_img = (ImageView)convertView.findViewById(R.id.iv_product_manage_img);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        final ProductData data = listData.get(position);

        // The number view is hidden on every bind.
        holder.tv_number.setVisibility(View.GONE);

        holder.tv_state.setText("编辑");

        // The position is boxed into the tag and read back when the label is tapped.
        holder.tv_state.setTag(Integer.valueOf(position));

        if(data != null){
            // The image is loaded only when the file's path is non-empty.
            if(!MTextUtil.isEmpty(data.getMainImgFile().getAbsolutePath())){
                Glide.with(mContext).load(data.getMainImgFile().getAbsolutePath())
                        .placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_img);
            }
            // When the entry is present, name, price and specification each have a fallback, so
            // the previous product's text is overwritten. Price falls back to ￥0 rather than to
            // two decimals.
            if(!MTextUtil.isEmpty(data.getName())){
                holder.tv_name.setText(data.getName());
            }else{
                holder.tv_name.setText("");
            }
            if (!MTextUtil.isEmpty(data.getPrice())) {
                holder.tv_price.setText("￥" + DoubleUtil.KeepTwoDecimal(data.getPrice()));
            }else{
                holder.tv_price.setText("￥0");
            }

            if (!MTextUtil.isEmpty(data.getSpecifications())) {
                holder.tv_norms.setText("规格：" + data.getSpecifications());
            }else{
                holder.tv_norms.setText("规格：");
            }
        }

        holder.tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer tag = (Integer) view.getTag();
                // Integer.hashCode equals the wrapped value, so tag 2 gives position 2, the same
                // as the position parameter of this bind.
                int position = tag.hashCode();
                // data is the final local for this bind, so the id passed is that of the product
                // shown in this row.
                inte.inte(data.getId(),position);
            }
        });

        return convertView;
    }
    private class ViewHolder {
        TextView tv_number;
        TextView tv_name;
        TextView tv_price;
        TextView tv_norms;
        TextView tv_state;

        ImageView iv_img;

    }
    /**
     * Public field set through setInte; the edit listener reads it only when tapped.
     */
    public Inte inte;

    public interface Inte{
        /**
         * Receives the product id first and the row position second.
         */
        void inte(String purchaId,int tag);
    }

    public void setInte(Inte inte){
        this.inte = inte;
    }
}
