/*
 * Feeds a list of VideoData items to a list widget, one row per item, with a Glide-loaded image
 * and the title, view count and comment count as text. getView reuses a recycled row when one is
 * passed in and reads its cached child views from the row's tag. It writes only the fields whose
 * values are non-null and non-empty.
 */
package com.norvania.yanruyubiz.ago.adapter.train;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.train.VideoData;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 文件描述:视频适配器
 */

public class VideoAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private Activity mActivity;
    List<VideoData> list;
    public VideoAdapter(Context context , List<VideoData> list){
        inflater = LayoutInflater.from(context);
        this.list = list;
        mActivity = (Activity)context;
    }

    @Override
    public int getCount() {
        // The row count is the list size, so a null list fails on the first layout pass.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_train_video_layout,null);

            holder.iv_img = (ImageView) convertView.findViewById(R.id.adapter_video_img_iv);
            holder.tv_name = (TextView) convertView.findViewById(R.id.adapter_video_name_tv);
            holder.tv_watchNum = (TextView) convertView.findViewById(R.id.adapter_video_watch_num_tv);
            holder.tv_evaluateNum = (TextView)convertView.findViewById(R.id.adapter_video_evaluate_num_tv);

            // Storing the holder in the tag lets a recycled row skip the four findViewById
            // lookups.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        VideoData data = list.get(position);
        // Each field is set only when its value is non-empty, so a recycled row keeps the text or
        // image it showed for an earlier item wherever the new item's value is empty.
        if(data !=null){
            if(data.getImg() !=null && data.getImg().length()>0){
                // The placeholder image shows until the load finishes, and Glide ties the request
                // to the Activity's lifecycle.
                Glide.with(mActivity).load(data.getImg()).placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_img);
            }
            if(data.getTitle() !=null && data.getTitle().length()>0){
                holder.tv_name.setText(data.getTitle());
            }
            if(data.getBrowse() !=null && data.getBrowse().length()>0){
                holder.tv_watchNum.setText(data.getBrowse());
            }

            if(data.getCommentCount() !=null && data.getCommentCount().length()>0){
                holder.tv_evaluateNum.setText(data.getCommentCount());
            }
        }
        return convertView;
    }

    private class ViewHolder{
        ImageView iv_img;
        TextView tv_name,tv_watchNum,tv_evaluateNum;
    }
}
