/*
 * Shows TypeListData entries as titled rows for choosing a product type. It builds on
 * GeneralBaseAdapter, whose inflater and listData fields getView uses, and caches each row's views
 * in a ViewHolder stored in the row's tag.
 */
package com.norvania.yanruyubiz.adapter.SettingManage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.GeneralBaseAdapter;
import com.norvania.yanruyubiz.entiy.SettingManage.TypeListData;
import com.norvania.yanruyubiz.util.MTextUtil;

import java.util.List;

/**
 * 添加店铺 商品类型选择
 */

public class ChoseProductAdapter extends GeneralBaseAdapter<TypeListData> {
    public ChoseProductAdapter(Context context, List<TypeListData> object) {
        super(context, object);
    }

    /**
     * Holds the callback passed to setClick.
     */
    private Click click;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_chose_product_layout,null);
            holder.rl_product = (RelativeLayout)convertView.findViewById(R.id.rl_product);
            holder.tv_name = (TextView)convertView.findViewById(R.id.tv_chose_product_name);
            holder.iv_selected = (ImageView)convertView.findViewById(R.id.iv_chose_product_img);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
       // A null entry leaves the row's views as they were.
       final TypeListData data = listData.get(position);
        if(data != null) {
            // The title is written only when non-empty, so an empty title keeps whatever text the
            // reused row held.
            if(!MTextUtil.isEmpty(data.getTitle())){
                holder.tv_name.setText(data.getTitle());
            }
        }
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout rl_product;
        TextView tv_name;
        ImageView iv_selected;
    }

    /**
     * Callback that takes a name and a type string.
     */
    public interface Click{
        void sure(String name,String type);
    }

    public void setClick(Click click){
        this.click = click;
    }
}
