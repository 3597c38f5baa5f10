/*
 * Shows a numbered list of products, each row with an image, name, price, specification and a
 * delete label, and hands the product id of the row whose delete label is tapped to the listener
 * set through setInte. Rows reuse inflated views through a ViewHolder kept in the view tag, so
 * getView inflates only when the list offers no recycled view. The listener must be set before any
 * delete label is tapped.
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
import com.norvania.yanruyubiz.entiy.SettingManage.ProjectProductData;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.MTextUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class ProjectProductAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list, read directly by getCount, getItem and getView; the adapter keeps the caller's
     * list reference, so changes to that list appear once the list view is refreshed.
     */
    private List<ProjectProductData> listData;

    public ProjectProductAdapter(Context context, List<ProjectProductData> data) {
        mContext = context;
        this.listData = data;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id stays tied to an item only while the list
        // order is unchanged.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder vh;
        // A null convertView means no recycled row is available, so a fresh row is inflated and
        // its child views are cached in a holder stored as the tag; otherwise the cached holder is
        // reused.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_product_manage_layout, null);
            vh.tv_number = (TextView) convertView.findViewById(R.id.tv_product_manage_number);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_product_manage_name);
            vh.tv_price = (TextView) convertView.findViewById(R.id.tv_product_manage_price);
            vh.tv_norms = (TextView) convertView.findViewById(R.id.tv_product_manage_norms);
            vh.tv_state = (TextView) convertView.findViewById(R.id.tv_product_manage_state);
            vh.iv_img = (ImageView) convertView.findViewById(R.id.iv_product_manage_img);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final ProjectProductData data = listData.get(position);
        vh.tv_state.setTag(position);
        vh.tv_state.setText("删除");
        // Java evaluates position + 1 first and then appends the dot, so the first row (position
        // 0) reads "1.".
        vh.tv_number.setText(position + 1 + ".");
        vh.tv_number.setVisibility(View.VISIBLE);
        if (data != null) {
            ProjectProductData.Product product = data.getProduct();
            if (product != null) {
                if (!MTextUtil.isEmpty(product.getMainImgFile().getAbsolutePath())) {
                    Glide.with(mContext).load(product.getMainImgFile().getAbsolutePath()).placeholder(R.mipmap.yry_zhanweitu).into(vh.iv_img);
                }
                // Name and price are reset to empty text when missing, so a recycled row does not
                // keep the previous product's values.
                if (!MTextUtil.isEmpty(product.getName())) {
                    vh.tv_name.setText(product.getName());
                } else {
                    vh.tv_name.setText("");
                }
                if (!MTextUtil.isEmpty(product.getPrice())) {
                    // The price is passed through DoubleUtil.KeepTwoDecimal and prefixed with the
                    // yuan sign.
                    vh.tv_price.setText("￥" + DoubleUtil.KeepTwoDecimal(product.getPrice()));
                } else {
                    vh.tv_price.setText("");
                }
                if (!MTextUtil.isEmpty(product.getSpecifications())) {
                    vh.tv_norms.setText("规格：" + product.getSpecifications());
                } else {
                    // A missing specification still leaves the bare specification label in place.
                    vh.tv_norms.setText("规格：");
                }
            }
        }
        // A new listener is attached on every bind so that it captures this row's data, not the
        // data of the row the recycled view last showed.
        vh.tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inte.inte(data.getProductId());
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

    public void setInte(Inte inte) {
        this.inte = inte;
    }

    public Inte inte;

    public interface Inte {
        void inte(String productId);
    }

}
