package com.norvania.yanruyubiz.adapter.Boss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.BeautyRemark;
import com.norvania.yanruyubiz.util.TimeUtil;

import java.util.List;

/**
 * 美容师详情-店长评价列表: 评价内容和时间
 */
public class BRemarkAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<BeautyRemark> remarks;

    public BRemarkAdapter(Context context, List<BeautyRemark> remarks) {
        this.inflater = LayoutInflater.from(context);
        this.remarks = remarks;
    }

    @Override
    public int getCount() {
        return remarks == null ? 0 : remarks.size();
    }

    @Override
    public Object getItem(int position) {
        return remarks.get(position);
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
            convertView = inflater.inflate(R.layout.adapter_bremark, null);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_remark_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_remark_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BeautyRemark remark = remarks.get(position);
        if (remark != null) {
            if (remark.getContent() != null && remark.getContent().length() > 0) {
                holder.tv_content.setText(remark.getContent());
            } else {
                holder.tv_content.setText("");
            }
            if (remark.getCreateTime() != null && remark.getCreateTime().length() > 0) {
                holder.tv_time.setText(TimeUtil.TimeToString(remark.getCreateTime()));
            } else {
                holder.tv_time.setText("");
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_content;
        TextView tv_time;
    }
}
