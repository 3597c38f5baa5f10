/*
 * Lists project-card items with image, name, price and a quantity control. Taps on the add and
 * subtract icons go out through the Click callback set by setClick. When an item has a number, the
 * subtract icon and the count are shown; when it does not, both are hidden and only the add icon
 * remains. The holder and the three quantity views live in adapter fields that each getView call
 * overwrites for the row being bound. The holder also sizes the image from the screen width.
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
 * 项目卡
 */
public class ProjectCardAdapter extends BaseAdapter {

    public Activity mActivity;
    private Context mContext;
    private LayoutInflater mInflater;
    List<ProjectEnty.DataEntity.ItemsEntity> entities;
    public Click click;
    /**
     * Overwritten on every getView call, so it refers to the row bound most recently, not to any
     * fixed position.
     */
    ViewHolder holder = null;
    /**
     * Looked up again from the row on every bind, then used for that row's visibility and click
     * listeners.
     */
    private ImageView imgSub, imgAdd;
    private TextView txtNum;

    public ProjectCardAdapter(Activity context, List<ProjectEnty.DataEntity.ItemsEntity> entities) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflation and holder creation happen only for fresh views. Because the holder also sizes
        // the image, that work runs once per view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_project_card, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        imgSub = (ImageView) convertView.findViewById(R.id.img_sub);
        txtNum = (TextView) convertView.findViewById(R.id.txt_num);
        imgAdd = (ImageView) convertView.findViewById(R.id.img_add);

        ProjectEnty.DataEntity.ItemsEntity entity = entities.get(position);
        if (entity != null) {
            // An empty number hides both the count and the subtract icon, so "sub" can only be
            // sent while a number is present.
            if (!TextUtils.isEmpty(entity.getNumber())) {
                imgSub.setVisibility(View.VISIBLE);
                txtNum.setVisibility(View.VISIBLE);
                txtNum.setText(entity.getNumber());
            }else {
                imgSub.setVisibility(View.GONE);
                txtNum.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(entity.getItemName())) {
                holder.txtName.setText(entity.getItemName());
            } else {
                holder.txtName.setText("");
            }

            if (!TextUtils.isEmpty(entity.getItemPrice())) {
                holder.txtPrice.setText(entity.getItemPrice());
            } else {
                holder.txtPrice.setText("");
            }
            // With no path, the placeholder is loaded explicitly and replaces any image left on a
            // recycled view.
            if (!TextUtils.isEmpty(entity.getPath())) {
                Glide.with(mActivity).load(entity.getPath()).placeholder(R.mipmap.yry_zhanweitu).into(holder.imgProject);
            } else {
                Glide.with(mActivity).load(R.mipmap.yry_zhanweitu).into(holder.imgProject);
            }
        }

        // Both listeners are attached on every bind, so they report the position bound now. They
        // call click directly, so setClick must be called before the user can tap.
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.click(position, "add");

            }
        });

        imgSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.click(position, "sub");
            }
        });
        return convertView;
    }

    public void setClick(Click click) {
        this.click = click;
    }

    public interface Click {
        void click(int pos, String string);
    }

    class ViewHolder {
        private ImageView imgProject;
        private TextView txtName;
        private TextView txtPrice;
        private LinearLayout llDetail;

        ViewHolder(View view) {
            initView(view);
        }

        private void initView(View view) {
            imgProject = (ImageView) view.findViewById(R.id.img_project);
            txtName = (TextView) view.findViewById(R.id.txt_name);
            txtPrice = (TextView) view.findViewById(R.id.txt_price);
            llDetail = (LinearLayout) view.findViewById(R.id.ll_detail);
            DisplayMetrics metric = new DisplayMetrics();
            // Reads the current display metrics through mActivity, which the constructor always
            // sets.
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            int mScreenWidth = metric.widthPixels;  // 屏幕宽度（像素）
            // The image is a square whose side is 148/750 of the screen width, using integer
            // division. A 1080-pixel-wide screen gives 1080*148/750 = 159840/750 = 213.12,
            // truncated to 213 pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth * 148 / 750, mScreenWidth * 148 / 750);
            imgProject.setLayoutParams(params);
        }

    }


}
