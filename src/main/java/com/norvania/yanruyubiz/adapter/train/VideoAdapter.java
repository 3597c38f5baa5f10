/*
 * Binds VideoData items to rows that show a cover image, a title, a view count and a comment
 * count. Each row's views are looked up once and kept in a ViewHolder attached as the view's tag;
 * later calls for a recycled row read them back. The counts arrive as strings and are shown as
 * given, with no number formatting.
 */
package com.norvania.yanruyubiz.adapter.train;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.GeneralBaseAdapter;
import com.norvania.yanruyubiz.entiy.train.VideoData;
import com.bumptech.glide.Glide;

import java.util.List;

public class VideoAdapter extends GeneralBaseAdapter<VideoData> {
    public VideoAdapter(Context context, List<VideoData> listData) {
        super(context, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout's root layout_* attributes are not
            // applied.
            convertView = inflater.inflate(R.layout.adapter_train_video_layout, null);
            viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.adapter_video_img_iv);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.adapter_video_name_tv);
            viewHolder.tv_watchNum = (TextView) convertView.findViewById(R.id.adapter_video_watch_num_tv);
            viewHolder.tv_evaluateNum = (TextView) convertView.findViewById(R.id.adapter_video_evaluate_num_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null item skips every field and returns the row unchanged.
        VideoData classVideo = listData.get(position);
        if (classVideo != null) {
            // The cover goes through Glide with a placeholder, but only when the image string is
            // non-empty.
            if (classVideo.getImg() != null && classVideo.getImg().length() > 0) {
                Glide.with(mContext).load(classVideo.getImg()).placeholder(R.mipmap.yry_zhanweitu).into(viewHolder.iv_img);
            }
            if (classVideo.getTitle() != null && classVideo.getTitle().length() > 0) {
                viewHolder.tv_name.setText(classVideo.getTitle());
            }
            // Browse and comment counts are shown verbatim, so a browse value of "1203" shows as
            // 1203; null or empty values leave the reused row's text unchanged.
            if (classVideo.getBrowse() != null && classVideo.getBrowse().length() > 0) {
                viewHolder.tv_watchNum.setText(classVideo.getBrowse());
            }
            if (classVideo.getCommentCount() != null && classVideo.getCommentCount().length() > 0) {
                viewHolder.tv_evaluateNum.setText(classVideo.getCommentCount());
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_img;
        TextView tv_name;
        TextView tv_watchNum;
        TextView tv_evaluateNum;
    }
}
