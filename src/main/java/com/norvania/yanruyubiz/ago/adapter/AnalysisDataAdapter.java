/*
 * Binds a list of Analysis records to rows, one row per record at its list index. getView reuses a
 * recycled row when it is given one, taking the row's four TextViews from the ViewHolder stored in
 * its tag. It then fills them with the record's shortened date, card price, actual price and
 * service-user number. The list is held by reference, so all three list reads go straight to the
 * caller's list.
 */
package com.norvania.yanruyubiz.ago.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.Analysis;
import com.norvania.yanruyubiz.util.RegexUtils;

import java.util.List;

public class AnalysisDataAdapter extends BaseAdapter {
    /**
     * Assigned, not copied, in the constructor; getCount, getItem and getView all index it
     * directly, so a position is the list index.
     */
    List<Analysis> analysises;
    private Context mContext;
    private LayoutInflater mInflater;

    public AnalysisDataAdapter(Context context, List<Analysis> analysises) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.analysises = analysises;
    }

    @Override
    public int getCount() {
        return analysises.size();
    }

    @Override
    public Object getItem(int position) {
        return analysises.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and have their children looked up once, and the holder is kept as
        // the tag; recycled rows reuse that holder and skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_data_analysis, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Analysis analysis = analysises.get(position);
        if (analysis != null) {
            // The date shows its second and third dash-separated parts, so "a-b-c" shows "b-c" and
            // "a-b" clears the field. When RegexUtils reports no dash, the date text is not
            // touched.
            if (RegexUtils.containsString(analysis.getDate(), "-")){
                String data[] = analysis.getDate().split("-");
                if (data.length>=3){
                    holder.txtData.setText(data[1]+"-"+data[2]);
                }else {
                    holder.txtData.setText("");
                }
            }
            // Each of these three fields sets empty text when its value is null or empty, so a
            // recycled row does not keep the figures of an earlier record.
            if (!TextUtils.isEmpty(analysis.getCardPrice())) {
                holder.txtCard.setText(analysis.getCardPrice());
            }else {
                holder.txtCard.setText("");
            }
            if (!TextUtils.isEmpty(analysis.getActualPrice())) {
                holder.txtCash.setText(analysis.getActualPrice());
            }else {
                holder.txtCash.setText("");
            }
            if (!TextUtils.isEmpty(analysis.getServiceUserNumber())) {
                holder.txtTimes.setText(analysis.getServiceUserNumber());
            } else {
                holder.txtTimes.setText("");
            }
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView txtData;
        private TextView txtCard;
        private TextView txtCash;
        private TextView txtTimes;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            txtData = rootView.findViewById(R.id.txt_data);
            txtCard = rootView.findViewById(R.id.txt_card);
            txtCash = rootView.findViewById(R.id.txt_cash);
            txtTimes = rootView.findViewById(R.id.txt_times);
        }
    }
}
