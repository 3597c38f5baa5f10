/*
 * Binds a list of day entries into rows that show a day and a second text, and highlights one
 * chosen row. getView inflates a row once and caches its two TextViews and background layout in a
 * Holer stored as the view's tag. On each reuse it refills them from the list. The highlighted
 * index is held in p, which setSelectedPosition sets, and rows pick it up the next time the list
 * redraws them.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StoreManager.DaEnty;

import java.util.List;

/**
 * Description:适配器
 */

public class FundefinedAdapter extends BaseAdapter {

    List<DaEnty.DataEntity.DayListsEntity> list;
    private Context context;
    LayoutInflater inflater;
    /**
     * Index of the highlighted row; -1 matches no position, so no row is highlighted until
     * setSelectedPosition is called.
     */
    private int p = -1;

    public FundefinedAdapter(Context context, List<DaEnty.DataEntity.DayListsEntity> project) {
        this.inflater = LayoutInflater.from(context);
        this.list = project;
        this.context = context;
    }

    /**
     * Only stores the index and does not ask for a redraw, so the caller must refresh the list
     * (for example with notifyDataSetChanged) for the change to show.
     */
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
        Holer holer = null;
        // A recycled view already carries its Holer in the tag, so the findViewById lookups run
        // once per inflated row.
        if (convertView == null) {
            holer = new Holer();
            convertView = inflater.inflate(R.layout.adapterfundefine, null);
            holer.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            holer.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holer.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            convertView.setTag(holer);

        } else {
            holer = (Holer) convertView.getTag();
        }
        // An empty list binds nothing; a row with no day text is shown blank.
        if (list != null && list.size() > 0) {
            if (list.get(position) != null && !list.get(position).equals("")
                    && list.get(position).getDay() != null && "" != list.get(position).getDay()) {

                // A userstatus of "1" shows the fixed text 休息 in place of the start time; any
                // other status shows getStarttime().
                if (list.get(position).getValue().getUserstatus().equals("1")) {
                    holer.tv_data.setText(list.get(position).getDay());
                    holer.tv_time.setText("休息");
                    holer.ll_bg.setBackgroundResource(R.color.frame);
                } else {
                    holer.tv_data.setText(list.get(position).getDay());
                    holer.tv_time.setText(list.get(position).getValue().getStarttime());
                    holer.ll_bg.setBackgroundResource(R.color.frame);
                }
                // Runs after the branch above, so the selection colour replaces the default frame
                // colour set there.
                if (p == position) {
                    holer.ll_bg.setBackgroundResource(R.color.lightsteelblue);
                } else {
                    holer.ll_bg.setBackgroundResource(R.color.frame);
                }
            } else {
                holer.tv_data.setText("");
                holer.tv_time.setText("");
                holer.ll_bg.setBackgroundResource(R.color.frame);
            }

        }
        return convertView;
    }

    /**
     * Keeps a row's views so that a recycled row skips the lookups.
     */
    public class Holer {
        private TextView tv_data, tv_time;
        private LinearLayout ll_bg;

    }
}
