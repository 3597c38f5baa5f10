/*
 * Shows a read-only list of gift project cards, one row per item, with image, name, price and a
 * count prefixed by "X". There are no click callbacks, so each bind only copies text and the image
 * from the item. The holder is kept in an adapter field that each getView call overwrites. Its
 * initView sizes the image as a square based on the screen width.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StoreManager.ProjectEnty;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 赠送项目卡
 */
public class ProjectSendAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater mInflater;
    List<ProjectEnty.DataEntity.ItemsEntity> entities;
    /**
     * Always refers to the holder of the row bound last. getView reassigns it before each use.
     */
    ViewHolder holder = null;
    public Activity mActivity;


    public ProjectSendAdapter(Activity context, List<ProjectEnty.DataEntity.ItemsEntity> entities) {
        mContext = context;
        mActivity = context;
        mInflater = LayoutInflater.from(context);
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Only fresh views are inflated. Recycled ones reuse the holder from their tag, so the
            // screen-size lookup in initView runs once per view.
            convertView = mInflater.inflate(R.layout.adapter_project_send, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProjectEnty.DataEntity.ItemsEntity entity = entities.get(position);
        if (entity != null) {
            // The count gets an "X" prefix, so "2" becomes "X2". An empty count clears the text,
            // so a recycled row shows none.
            if (!TextUtils.isEmpty(entity.getNumber())) {
                holder.txtNum.setText("X" + entity.getNumber());
            }else {
                holder.txtNum.setText("");
            }
            if (!TextUtils.isEmpty(entity.getItemName())) {
                holder.txtName.setText(entity.getItemName());
            } else {
                holder.txtName.setText("");
            }

            // The price string is shown as received, with no formatting or currency sign.
            if (!TextUtils.isEmpty(entity.getItemPrice())) {
                holder.txtPrice.setText(entity.getItemPrice());
            } else {
                holder.txtPrice.setText("");
            }
            // With no path, the placeholder is loaded instead, so a recycled row does not keep an
            // old picture.
            if (!TextUtils.isEmpty(entity.getPath())) {
                Glide.with(mActivity).load(entity.getPath()).placeholder(R.mipmap.yry_zhanweitu).into(holder.imgProject);
            } else {
                Glide.with(mActivity).load(R.mipmap.yry_zhanweitu).into(holder.imgProject);
            }
        }

        return convertView;
    }




    class ViewHolder {
        private ImageView imgProject;
        private TextView txtName;
        private TextView txtPrice;
        private TextView txtNum;
        private LinearLayout llDetail;

        ViewHolder(View view) {
            initView(view);
        }

        private void initView(View view) {
            imgProject = (ImageView) view.findViewById(R.id.img_project);
            txtName = (TextView) view.findViewById(R.id.txt_name);
            txtPrice = (TextView) view.findViewById(R.id.txt_price);
            txtNum = (TextView) view.findViewById(R.id.txt_num);
            llDetail = (LinearLayout) view.findViewById(R.id.ll_detail);
            DisplayMetrics metric = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            int mScreenWidth = metric.widthPixels;  // 屏幕宽度（像素）
            // Same sizing as the project-card rows: the side is screen width × 148 / 750 in whole
            // pixels. A 720-pixel-wide screen gives 106560 / 750 = 142.08, truncated to 142.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth * 148 / 750, mScreenWidth * 148 / 750);
            imgProject.setLayoutParams(params);
        }

    }


}
