/*
 * Shows a list of BMemberRecord items as rows of R.layout.adapter_consumedrecord, filling in a
 * name and a creation time for each. getView reuses a recycled row through the ViewHolder stored
 * in its tag. When a record's value is null or empty, it sets that text to empty, so no text from
 * an earlier row survives recycling. The list passed to the constructor is held by reference, so
 * the caller changes what is shown by editing that list and notifying the adapter.
 */
package com.norvania.yanruyubiz.adapter.Boss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Boss.BMemberRecord;

import java.util.List;

/**
 * 消费记录adapter
 */


public class ConSumedRecordAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;

    List<BMemberRecord> consumes;

    private String type;

    public ConSumedRecordAdapter(Context context, List<BMemberRecord> consume) {
        super();
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        consumes = consume;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return consumes.size();
    }

    @Override
    public Object getItem(int position) {
        return consumes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A row is inflated and its text views are looked up only once; a recycled row gets its
        // ViewHolder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_consumedrecord, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BMemberRecord consume = consumes.get(position);

        // A null entry in the list is skipped without touching the row's texts.
        if (consume != null) {

            if (consume.getName() != null && consume.getName().length() > 0) {
                holder.tvname.setText(consume.getName());

            } else {
                holder.tvname.setText("");
            }

            // The creation time is shown as the raw string from the record, with no formatting.
            if (consume.getCreateTime() != null && consume.getCreateTime().length() > 0) {
                holder.txttime.setText(consume.getCreateTime());

            } else {
                holder.txttime.setText("");
            }
        }


        return convertView;
    }

    /**
     * Looks up the four text views of one inflated row a single time; getView writes only the name
     * and time views.
     */
    public class ViewHolder {

        public final TextView tvname;
        public final TextView tvrecord;
        public final TextView txttime;
        public final TextView txtpay;
        public final View root;

        public ViewHolder(View root) {

            tvname = (TextView) root.findViewById(R.id.tv_name);
            tvrecord = (TextView) root.findViewById(R.id.tv_record);
            txttime = (TextView) root.findViewById(R.id.txt_time);
            txtpay = (TextView) root.findViewById(R.id.txt_pay);
            this.root = root;
        }

    }

}
