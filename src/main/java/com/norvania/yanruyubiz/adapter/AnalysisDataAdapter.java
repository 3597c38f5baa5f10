/*
 * Adapts a list of Analysis records to rows of the adapter_data_analysis layout, showing a
 * shortened date and three values as text. getView reuses recycled rows through a ViewHolder
 * stored in the view tag, so each bind must set every field it owns. Empty values are shown as
 * blank text.
 */
package com.norvania.yanruyubiz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Analysis;
import com.norvania.yanruyubiz.util.RegularExpression;

import java.util.List;

public class AnalysisDataAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    List<Analysis> analysises;
    /**
     * The list is kept by reference, so changes made by the caller appear after
     * notifyDataSetChanged.
     */
    public AnalysisDataAdapter(Context context,List<Analysis> analysises) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.analysises=analysises;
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
        // The item id is simply the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rootView;
        if (convertView == null) {
            // Only a fresh view gets a new ViewHolder. Recycled views reuse the one saved in the
            // tag, which avoids repeating findViewById.
            rootView = mInflater.inflate(R.layout.adapter_data_analysis, null);
            holder = new ViewHolder(rootView);
            rootView.setTag(holder);
        } else {
            rootView = convertView;
            holder = (ViewHolder) rootView.getTag();
        }
        Analysis analysis=analysises.get(position);
        // A null entry returns the row without setting any text.
        if (analysis!=null){
            // For a date with at least three '-' parts, such as "a-b-c", the first part is dropped
            // and "b-c" is shown. With fewer parts the field is cleared, and a date with no '-' at
            // all is not touched.
            if(RegularExpression.containsString(analysis.getDate(),"-")){
               String [] data= analysis.getDate().split("-");
                if (data.length>=3){
                    holder.txtData.setText(data[1]+"-"+data[2]);
                }else {
                    holder.txtData.setText("");
                }
            }

            // Each value falls back to an empty string, so a recycled row never shows a previous
            // row's number.
            if (!TextUtils.isEmpty(analysis.getCardPrice())) {
                holder.txtCard.setText(analysis.getCardPrice());
            } else {
                holder.txtCard.setText("");
            }
            if (!TextUtils.isEmpty(analysis.getActualPrice())) {
                holder.txtCash.setText(analysis.getActualPrice());
            } else {
                holder.txtCash.setText("");
            }
            if (!TextUtils.isEmpty(analysis.getServiceUserNumber())) {
                holder.txtTimes.setText(analysis.getServiceUserNumber());
            } else {
                holder.txtTimes.setText("");
            }
        }
        return rootView;
    }

   static class ViewHolder {

        private TextView txtData;//日期

        private TextView txtCard;//耗卡

        private TextView txtCash;//现金

        private TextView txtTimes;//次数

        /**
         * Looks up the four text views once, when the row layout is first inflated.
         */
        ViewHolder(View rootView) {
            initView(rootView);
        }

//进行绑定
        private void initView(View rootView) {
            txtData= (TextView) rootView.findViewById(R.id.txt_data);
            txtCard= (TextView) rootView.findViewById(R.id.txt_card);
            txtCash= (TextView) rootView.findViewById(R.id.txt_cash);
            txtTimes= (TextView) rootView.findViewById(R.id.txt_times);
        }
    }
}
