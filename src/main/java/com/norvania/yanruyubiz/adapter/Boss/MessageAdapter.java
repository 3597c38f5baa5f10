/*
 * Feeds a ListView with message rows. getCount and getItem read the list passed to the
 * constructor. getView inflates or reuses a row, fills its three TextViews from one MessagesEntity
 * and returns the row. The list is kept by reference, so entries the caller adds or changes appear
 * once the ListView redraws.
 */
package com.norvania.yanruyubiz.adapter.Boss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.MessEnty;
import com.norvania.yanruyubiz.util.TimeUtil;

import java.util.List;

/**
 * 老板端消息列表(通知、订单、库存等消息): 标题、内容和时间
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Built once from the constructor's Context and reused for every row that needs inflating.
     */
    private LayoutInflater inflater;
    private List<MessEnty.DataEntity.MessagesEntity> list;

    public MessageAdapter(Context context, List<MessEnty.DataEntity.MessagesEntity> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView shows nothing instead of failing.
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
        // A row is inflated and its three views looked up only the first time. A reused row gets
        // the same ViewHolder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_boss_message, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_message_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_message_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessEnty.DataEntity.MessagesEntity entity = list.get(position);
        if (entity != null) {
            // A null or empty title hides the title view with GONE, so the row leaves no blank
            // line for it.
            if (entity.getTitle() != null && entity.getTitle().length() > 0) {
                holder.tv_title.setText(entity.getTitle());
                holder.tv_title.setVisibility(View.VISIBLE);
            } else {
                holder.tv_title.setVisibility(View.GONE);
            }
            // Content and time are cleared with "" rather than skipped, because a reused row still
            // carries the text of the message it showed before.
            if (entity.getEmailInfo() != null && entity.getEmailInfo().length() > 0) {
                holder.tv_content.setText(entity.getEmailInfo());
            } else {
                holder.tv_content.setText("");
            }
            if (entity.getCreateTime() != null && entity.getCreateTime().length() > 0) {
                // createTime is passed through TimeUtil.TimeToString before it is shown.
                holder.tv_time.setText(TimeUtil.TimeToString(entity.getCreateTime()));
            } else {
                holder.tv_time.setText("");
            }
        }
        return convertView;
    }

    /**
     * Holds the looked-up views so getView skips findViewById when a row is reused.
     */
    private class ViewHolder {
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;
    }
}
