/*
 * Lists score remarks for a beautician, with their content and a creation time. Each row caches
 * its two TextViews in a holder and rebinds them per getView call. The time text is produced by
 * TimeUtil.TimeToString from the entity's createTime. The list is held by reference, and a null
 * list shows no rows.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StoreManager.BeauticionEnty;
import com.norvania.yanruyubiz.util.TimeUtil;

import java.util.List;

/**
 * 美容师详情-店长评价列表的适配器
 */
public class BRemarkAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<BeauticionEnty.DataEntity.BeauticianScoresEntity> list;

    public BRemarkAdapter(Context context, List<BeauticionEnty.DataEntity.BeauticianScoresEntity> list) {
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
            convertView = inflater.inflate(R.layout.adapter_sremark, null);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BeauticionEnty.DataEntity.BeauticianScoresEntity remark = list.get(position);
        if (remark != null) {
            // Null content is shown as empty text, so a reused row is always overwritten.
            holder.txt_content.setText(remark.getContent() != null ? remark.getContent() : "");
            // The raw createTime is handed to TimeUtil.TimeToString unchanged. Unlike the message
            // adapters, no fallback is applied here.
            holder.txt_time.setText(TimeUtil.TimeToString(remark.getCreateTime()));
        }
        return convertView;
    }

    class ViewHolder {
        TextView txt_content;
        TextView txt_time;
    }
}
