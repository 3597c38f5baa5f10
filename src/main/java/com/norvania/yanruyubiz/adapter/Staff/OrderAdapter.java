/*
 * Lists staff messages with their content and a creation date. Each row's two TextViews are cached
 * in a holder and rebound on each getView call. formatTime turns the createTime string into a date
 * when it holds a number of seconds, and shows it unchanged otherwise. The list is held by
 * reference.
 */
package com.norvania.yanruyubiz.adapter.Staff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Staff.MessEnty;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 员工消息列表(通知、订单消息)的适配器: 消息内容和日期
 */
public class OrderAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MessEnty.DataEntity.MessagesEntity> list;

    public OrderAdapter(Context context, List<MessEnty.DataEntity.MessagesEntity> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_message_item, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessEnty.DataEntity.MessagesEntity entity = list.get(position);
        if (entity != null) {
            // Null content becomes empty text, so a recycled row does not keep an older message.
            holder.tv_title.setText(entity.getContent() != null ? entity.getContent() : "");
            // The row shows only the date part of the time, produced by formatTime below.
            holder.tv_time.setText(formatTime(entity.getCreateTime()));
        }
        return convertView;
    }

    /**
     * createTime 为秒数时格式化为 yyyy-MM-dd, 否则原样显示
     */
    private String formatTime(String time) {
        // Null or empty times produce an empty date instead of reaching the parser.
        if (time == null || time.length() == 0) {
            return "";
        }
        try {
            long seconds = Long.parseLong(time);
            // The seconds are scaled to milliseconds for Date. For example, "86400" becomes
            // 86400000 ms, which prints as 1970-01-02 when the zone is UTC. The formatter uses the
            // device's default locale and time zone.
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000L));
        } catch (NumberFormatException e) {
            // Any value that Long.parseLong rejects, such as "2017-05-01" or "1.5E9", is returned
            // exactly as received.
            return time;
        }
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_time;
    }
}
