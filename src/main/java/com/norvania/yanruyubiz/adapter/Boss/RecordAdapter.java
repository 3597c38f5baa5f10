/*
 * Shows a list of per-customer history records. Each row shows the customer name and one figure,
 * chosen by the type string given at construction. Rows are recycled through a Holder stored as
 * the view tag, so each bind must overwrite every field it shows.
 */
package com.norvania.yanruyubiz.adapter.Boss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.WarnRecord;

import java.util.List;

/**
 * description：历史记录
 */

public class RecordAdapter extends BaseAdapter {
    /**
     * Rows come directly from this list, which both getCount and getView index.
     */
    List<WarnRecord> records;
    String type;//1 历史到店次数   0 历史消费金额
    private LayoutInflater inflater;

    public RecordAdapter(Context ctx, List<WarnRecord> list, String type) {
        inflater = LayoutInflater.from(ctx);
        this.records = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated, with its two text views cached in a Holder, only when there is no
        // view to recycle; recycled rows get their Holder back from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.adapter_record, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_record = (TextView) convertView.findViewById(R.id.tv_record);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        WarnRecord record = records.get(position);
        if (record != null) {
            if (record.getUserName() != null && record.getUserName().length() > 0) {
                holder.tv_name.setText(record.getUserName());
            } else {
                // The name is cleared explicitly so a recycled row does not keep the previous
                // customer's name.
                holder.tv_name.setText("");
            }
            // For a type other than "1" or "0" the record text is not set. Example: type "1" with
            // user number "7" shows the visit label followed by 7, and an empty number shows 0.
            if ("1".equals(type)) {//到店次数
                if (record.getUserNumber() != null && record.getUserNumber().length() > 0) {
                    holder.tv_record.setText("历史到店次数:" + record.getUserNumber());
                } else {
                    holder.tv_record.setText("历史到店次数:0");
                }
            } else if ("0".equals(type)) {//消费金额
                if (record.getTotalPrice() != null && record.getTotalPrice().length() > 0) {
                    holder.tv_record.setText("历史消费:￥" + record.getTotalPrice());
                } else {
                    holder.tv_record.setText("历史消费:￥0");
                }
            }
        }
        return convertView;
    }

    public class Holder {
        /**
         * These fields are private, but Holder is an inner class, so getView can still set them.
         */
        private TextView tv_name, tv_record;
    }
}
