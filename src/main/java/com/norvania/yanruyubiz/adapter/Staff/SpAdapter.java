/*
 * Supplies the text rows of a time-range dropdown, one string per row. The TextView is cached in a
 * holder on first inflation and its text is reset on every bind. The caller's list is kept by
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

import java.util.List;

/**
 * 服务顾客页时间范围下拉框的适配器
 */
public class SpAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> list;

    public SpAdapter(Context context, List<String> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero entries.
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
            // The parent is passed so the layout's root parameters are resolved against it. false
            // leaves attaching the row to the dropdown itself.
            convertView = inflater.inflate(R.layout.adapter_sp, parent, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String text = list.get(position);
        // Null entries display as empty text.
        holder.tv_name.setText(text != null ? text : "");
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
    }
}
