/*
 * Lists package entries with logo, name, price, package type and card type, and reports three
 * actions per row through a single Click callback. getView reuses a ViewHolder stored in the row's
 * tag and fills the fields from the entry at the position. It then attaches fresh listeners that
 * pass the position plus a type code: "1" for the product area, "2" for the edit area and "3" for
 * the stick text. The listeners call click without checking it, so SetClick has to be called
 * before the user taps a row.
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
import com.norvania.yanruyubiz.entiy.SettingManage.PackageEnty;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 套餐管理的适配器
 */

public class PackageProjectManageAdapter extends BaseAdapter {

    /**
     * Built once from the constructor's context and shared by all rows.
     */
    protected LayoutInflater inflater;
    protected Context mContext;
    List<PackageEnty.DataEntity.ListEntity> listEntities;

    public PackageProjectManageAdapter(Context context,List<PackageEnty.DataEntity.ListEntity> listEntities) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.listEntities = listEntities;
    }

    @Override
    public int getCount() {
        return listEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return listEntities.get(position);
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
            convertView = inflater.inflate(R.layout.adapter_package_project_manage_layout, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.single_project_img_iv);
            holder.tv_projectName = (TextView) convertView.findViewById(R.id.single_project_name_tv);
            holder.tv_projectPrice = (TextView) convertView.findViewById(R.id.single_project_price_tv);
            holder.tv_projectType = (TextView) convertView.findViewById(R.id.single_project_type_tv);
            holder.tv_projectTime = (TextView) convertView.findViewById(R.id.single_project_time_tv);
            holder.tv_projectStick = (TextView) convertView.findViewById(R.id.single_project_stick_tv);
            holder.ll_projectProduct = (LinearLayout) convertView.findViewById(R.id.single_project_product_ll);
            holder.ll_projectEdit = (LinearLayout) convertView.findViewById(R.id.single_project_edit_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Fields are filled only while the list is non-empty and the entry at the position is not
        // null.
        if(listEntities != null && listEntities.size() > 0){
            PackageEnty.DataEntity.ListEntity dataEntity = listEntities.get(position);
            if (dataEntity != null){
                // Name and price fall back to empty text, which clears leftovers from a recycled
                // row.
                if (dataEntity.getName() != null && dataEntity.getName().length() > 0){
                    holder.tv_projectName.setText(dataEntity.getName());
                }else {
                    holder.tv_projectName.setText("");
                }

                if (dataEntity.getPrice() != null && dataEntity.getPrice().length() > 0){
                    holder.tv_projectPrice.setText("￥" + dataEntity.getPrice());
                }else {
                    holder.tv_projectPrice.setText("");
                }

                // A logo needs a non-null file with a non-empty path. Otherwise the placeholder
                // image itself is loaded, still cut to a circle so both cases look alike.
                if (dataEntity.getLogo() != null && dataEntity.getLogo().getAbsolutePath() != null && dataEntity.getLogo().getAbsolutePath().length() > 0){
                    Glide.with(mContext)
                         .load(dataEntity.getLogo().getAbsolutePath())
                         .placeholder(R.mipmap.yry_zhanweitu)
                        .transform(new GlideCircleTransform(mContext))
                         .into(holder.iv_img);
                }else {
                    Glide.with(mContext)
                        .load(R.mipmap.yry_zhanweitu)
                        .transform(new GlideCircleTransform(mContext))
                        .into(holder.iv_img);
                }

                // Package type codes map "1", "2" and "3" to three labels, and any other non-empty
                // code to empty text; a null or empty code leaves the view unchanged. Example: "2"
                // shows 类型：美体.
                if (dataEntity.getPackType() != null && dataEntity.getPackType().length() > 0){
                    if (dataEntity.getPackType().equals("1")){
                        holder.tv_projectType.setText("类型：美容");
                    }else if (dataEntity.getPackType().equals("2")){
                        holder.tv_projectType.setText("类型：美体");
                    }else if (dataEntity.getPackType().equals("3")){
                        holder.tv_projectType.setText("类型：养生");
                    }else {
                        holder.tv_projectType.setText("");
                    }
                }

                // Card type works the same way with codes "1" and "2"; a code of "3" here gives
                // empty text.
                if (dataEntity.getCardType() != null && dataEntity.getCardType().length() > 0){
                    if (dataEntity.getCardType().equals("1")){
                        holder.tv_projectTime.setText("卡类型：体验卡");
                    }else if (dataEntity.getCardType().equals("2")){
                        holder.tv_projectTime.setText("卡类型：会员卡");
                    }else {
                        holder.tv_projectTime.setText("");
                    }
                }
            }
        }

        // 商品
        holder.ll_projectProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures the final position parameter, so the callback gets the row
                // currently bound even on recycled views.
                click.click(position, "1");
            }
        });
        // 编辑
        holder.ll_projectEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click.click(position, "2");
            }
        });
        // 置顶
        holder.tv_projectStick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click.click(position, "3");
            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView iv_img;
        TextView tv_projectName;
        TextView tv_projectPrice;
        TextView tv_projectType;
        TextView tv_projectTime;
        TextView tv_projectStick;
        LinearLayout ll_projectProduct;
        LinearLayout ll_projectEdit;
    }

    /**
     * Public, so callers can also assign it directly; the three row listeners read it at tap time.
     */
    public Click click;
    public interface Click{
        /**
         * type is "1", "2" or "3", as sent by the row listeners.
         */
        void click(int position, String type);
    }

    public void SetClick(Click click){
        this.click = click;
    }
}
