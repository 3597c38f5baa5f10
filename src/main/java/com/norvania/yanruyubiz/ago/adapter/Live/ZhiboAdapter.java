/*
 * Binds ListAll live entries to rows with a square cover image, a user-type badge, a nickname, a
 * title, a watch count, a province and a status icon. Each bind sizes the cover from the screen
 * width and loads images through Glide against the Activity. The status icon is chosen from the
 * rebroadcast type. That type is held in the img field between binds, so it is state shared across
 * rows, not per-row data.
 */
package com.norvania.yanruyubiz.ago.adapter.Live;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.Live.ListAll;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ZhiboAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<ListAll> liveLists;
    ImageView iv_pic;
    Activity mActivity;
    /**
     * Holds the last non-empty rebroadcast type seen by getView. It is not reset for each row, so
     * a row whose type is null or empty reuses the value from an earlier bind.
     */
    String img;

    public ZhiboAdapter(Context context, List<ListAll> liveLists) {
        this.context = context;
        this.liveLists = liveLists;
        inflater = LayoutInflater.from(context);
        // Requires an Activity context; the cast throws for any other Context.
        mActivity = (Activity) context;
    }

    @Override
    public int getCount() {
        return liveLists.size();
    }

    @Override
    public Object getItem(int position) {
        return liveLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_zhibo, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_zhibo=(ImageView) convertView.findViewById(R.id.iv_zhibo);
            holder.iv_shenfen=(ImageView)convertView.findViewById(R.id.iv_shenfen);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Looked up on each bind rather than kept in the holder, so the field always points at the
        // row currently being bound.
        iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);

        DisplayMetrics metric = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);

        // The side is widthPixels * 360 / 750 in integer math, so a 1080-pixel screen gives 388800
        // / 750 = 518 pixels and a 720-pixel screen gives 345.
        RelativeLayout.LayoutParams sp_params = new RelativeLayout.LayoutParams(
                metric.widthPixels * 360 / 750, metric.widthPixels * 360 / 750);
        iv_pic.setLayoutParams(sp_params);

        ListAll liveList = liveLists.get(position);
        if (liveList != null) {
            if (liveList.getLive_main_img()!=null&&liveList.getLive_main_img().length()>0) {
                Glide.with(mActivity).load(liveList.getLive_main_img()).placeholder(R.mipmap.yry_zhanweitu).into(iv_pic);
            } else {
                // With no cover URL the placeholder resource itself is loaded, using Glide's
                // SOURCE disk cache strategy, which replaces any cover left on a recycled row.
                Glide.with(mActivity).load(R.mipmap.yry_zhanweitu).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_pic);
            }
            // The badge is loaded only when a URL is present.
            if (liveList.getUser_type_img()!=null&&liveList.getUser_type_img().length()>0){
                Glide.with(mActivity).load(liveList.getUser_type_img()).into(holder.iv_shenfen);
            }
            if (liveList.getNick_name()!=null&&liveList.getNick_name().length()>0){
                holder.tv_name.setText(liveList.getNick_name());
            }
            if (liveList.getUser_live_title()!=null&&liveList.getUser_live_title().length()>0){
                holder.tv_title.setText(liveList.getUser_live_title());
            }
            if (liveList.getWatchNumber()!=null&&liveList.getWatchNumber().length()>0){
                holder.tv_num.setText(liveList.getWatchNumber());
            }
            if (liveList.getProvince()!=null&&liveList.getProvince().length()>0){
                holder.tv_address.setText(liveList.getProvince());
            }
            // img changes only when this row has a type, so the icon choice below can come from a
            // previous row.
            if (liveList.getRebroadcastType()!=null&&liveList.getRebroadcastType().length()>0){
                img=liveList.getRebroadcastType();
            }

            // "1" and "2" each pick one of the two status icons. Any other value leaves iv_zhibo
            // with whatever image it already had.
            if ("1".equals(img)){
                Glide.with(mActivity).load(R.mipmap.zhibo_shouye_zbz_icon).into(holder.iv_zhibo);
            }else if ("2".equals(img)){
                Glide.with(mActivity).load(R.mipmap.zhibosy_huikan_icon).into(holder.iv_zhibo);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        TextView tv_name;
        TextView tv_num;
        TextView tv_address;
        TextView tv_title;
        ImageView iv_zhibo;
        ImageView iv_shenfen;

    }
}
