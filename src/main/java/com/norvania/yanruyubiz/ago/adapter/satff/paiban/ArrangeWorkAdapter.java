/*
 * Binds per-day schedule entries into rows that show the day and either a rest label or a start
 * time, and highlights one selected row. The selected index p starts at -1, so no row matches
 * until setSelectedPosition is called. That setter only stores the index, so the caller must
 * refresh the list for the change to show.
 */
package com.norvania.yanruyubiz.ago.adapter.satff.paiban;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.smanager.paiban.DaEnty;

import java.util.List;

public class ArrangeWorkAdapter extends BaseAdapter {

    List<DaEnty.DataEntity.DayListsEntity> list;
    LayoutInflater inflater;
    private int p = -1;
    private Context context;

    public ArrangeWorkAdapter(Context context, List<DaEnty.DataEntity.DayListsEntity> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }
    public void setSelectedPosition(int p) {
        this.p = p;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holer holer;
        if (convertView == null) {
            holer = new Holer();
            // The day, time and background views are found once at inflation and cached in the
            // tag-held Holer.
            convertView = inflater.inflate(R.layout.adapterfundefine, null);
            holer.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            holer.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holer.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            convertView.setTag(holer);

        } else {
            holer = (Holer) convertView.getTag();
        }
        if (list != null && list.size() > 0) {
            DaEnty.DataEntity.DayListsEntity data = list.get(position);
            if (null != data && !data.equals("")) {
                if (null != data.getDay() && "" != data.getDay()) {
                    if (null != data.getValue() && !data.getValue().equals("null")) {
                        // A userstatus of "1" marks a rest day, shown with the rest label in the
                        // home_title colour. Any other status shows the entry's start time
                        // instead.
                        if (data.getValue().getUserstatus().equals("1")) {
                            holer.tv_data.setText(data.getDay());
                            holer.tv_time.setText("休息");
                            holer.tv_time.setTextColor(context.getResources().getColor(R.color.home_title));
                            holer.ll_bg.setBackgroundResource(R.color.frame);
                        } else {
                            holer.tv_data.setText(data.getDay());
                            holer.tv_time.setText(data.getValue().getStarttime());
                            holer.ll_bg.setBackgroundResource(R.color.frame);

                        }
                    }
                    // This check runs last, so it sets the row's final background: lightsteelblue
                    // for the selected position and frame for every other row, overriding what the
                    // branches above set.
                    if (p == position) {
                        holer.ll_bg.setBackgroundResource(R.color.lightsteelblue);
                    } else {
                        holer.ll_bg.setBackgroundResource(R.color.frame);
                    }
                }
            }
        }

        return convertView;
    }


    public class Holer {
        private TextView tv_data;
        private TextView tv_time;
        private LinearLayout ll_bg;
    }
}
