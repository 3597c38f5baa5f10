/*
 * Lists the projects of a package card as rows with a picture, a name, a price and a count
 * prefixed with X. getView reuses a ViewHolder stored in the row's tag, and the holder sizes the
 * picture once when the row is inflated. Each bind fills the texts, leaving empty ones blank, and
 * loads the picture with Glide.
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
import com.norvania.yanruyubiz.entiy.StoreManager.Cardproject;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * @描述: 套卡订单适配器
 */
public class OrderCardProjectAdapter extends BaseAdapter {

    List<Cardproject> cardprojects;
    private Context mContext;
    public Activity mActivity;
    private LayoutInflater mInflater;

    public OrderCardProjectAdapter(Activity context, List<Cardproject> cardprojects) {
        this.mContext = context;
        this.mActivity = context;
        this.mInflater = LayoutInflater.from(context);
        this.cardprojects = cardprojects;
    }

    @Override
    public int getCount() {
        // Reads the list directly, so the list passed to the constructor must not be null.
        return cardprojects.size();
    }

    @Override
    public Object getItem(int position) {
        return cardprojects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Kept as an adapter field rather than a local, so it refers only to the row of the latest
     * getView call.
     */
    ViewHolder holder = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_project_send, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Cardproject cardproject = cardprojects.get(position);
        if (cardproject != null) {
            if (!TextUtils.isEmpty(cardproject.getNum())) {
                // A count of "3" shows as X3.
                holder.txtNum.setText("X" + cardproject.getNum());
            } else {
                holder.txtNum.setText("");
            }
            if (!TextUtils.isEmpty(cardproject.getName())) {
                holder.txtName.setText(cardproject.getName());
            } else {
                holder.txtName.setText("");
            }

            if (!TextUtils.isEmpty(cardproject.getPrice())) {
                holder.txtPrice.setText(cardproject.getPrice());
            } else {
                holder.txtPrice.setText("");
            }
            // With no path the placeholder image itself is loaded, so a reused row does not keep
            // the previous project's picture.
            if (!TextUtils.isEmpty(cardproject.getPath())) {
                Glide.with(mActivity).load(cardproject.getPath()).
                        placeholder(R.mipmap.yry_zhanweitu).into(holder.imgProject);
            } else {
                Glide.with(mActivity).load(R.mipmap.yry_zhanweitu).into(holder.imgProject);
            }
        }
        return convertView;
    }

    /**
     * An inner class, so initView can read the adapter's mActivity for the screen width.
     */
    class ViewHolder {
        private TextView txtName, txtPrice, txtNum;
        private LinearLayout llDetail;
        private ImageView imgProject;

        ViewHolder(View convertView) {
            initView(convertView);
        }

        private void initView(View convertView) {
            imgProject = (ImageView) convertView.findViewById(R.id.img_project);
            txtName = (TextView) convertView.findViewById(R.id.txt_name);
            txtPrice = (TextView) convertView.findViewById(R.id.txt_price);
            txtNum = (TextView) convertView.findViewById(R.id.txt_num);
            llDetail = (LinearLayout) convertView.findViewById(R.id.ll_detail);

            // The picture is a square scaled from a 750-wide design. On a screen 1080 pixels wide,
            // 1080 * 148 / 750 = 213.12, which integer division truncates to 213 pixels.
            DisplayMetrics metric = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            int mScreenWidth = metric.widthPixels;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    mScreenWidth * 148 / 750, mScreenWidth * 148 / 750);
            imgProject.setLayoutParams(params);

        }
    }
}
