/*
 * Backs a video's comment list, where each row shows the commenter's phone with its middle digits
 * masked, the comment text, and a time turned into display text by TimeUtil.TimeToString. Rows are
 * recycled through the Holder tag, so the three TextViews are looked up only on inflation.
 */
package com.norvania.yanruyubiz.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.train.EVAEnty;
import com.norvania.yanruyubiz.util.TimeUtil;

import java.util.List;

/**
 * 视频评论列表：手机号（中间四位隐藏）、评论内容、评论时间
 */
public class VideoEvaluateAdatper extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<EVAEnty.DataEntity.ListEntity> list;

    public VideoEvaluateAdatper(Context context, List<EVAEnty.DataEntity.ListEntity> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, because size() is called on it directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_videoevaluate, null);
            holder = new Holder();
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        EVAEnty.DataEntity.ListEntity entity = list.get(position);
        if (entity != null) {
            String phone = entity.getUser_phone();
            // Only an 11-character value is masked. The regex replaces each digit that has three
            // digits before it and four after, so 12345678901 becomes 123****8901. A value of any
            // other length is shown unchanged.
            if (phone != null && phone.length() == 11) {
                holder.tv_phone.setText(phone.replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*"));
            } else {
                holder.tv_phone.setText(phone != null ? phone : "");
            }
            // getContext holds the comment body, and null shows as empty.
            holder.tv_content.setText(entity.getContext() != null ? entity.getContext() : "");
            // A null or empty time clears the view rather than passing an empty value to
            // TimeUtil.TimeToString.
            if (entity.getComment_time() != null && entity.getComment_time().length() > 0) {
                holder.tv_time.setText(TimeUtil.TimeToString(entity.getComment_time()));
            } else {
                holder.tv_time.setText("");
            }
        }
        return convertView;
    }

    class Holder {
        TextView tv_phone, tv_content, tv_time;
    }
}
