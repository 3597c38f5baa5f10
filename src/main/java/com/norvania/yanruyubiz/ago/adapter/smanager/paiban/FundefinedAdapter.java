/*
 * Feeds one cell per schedule day, showing a day label with either "休息" (rest) or a start time. A
 * cell picked through setSelectedPosition is tinted in place of the normal frame color. Entries
 * that are null or have no day become empty cells. Views are cached in a Holer kept as each row's
 * tag, so recycled cells skip the lookups.
 */
package com.norvania.yanruyubiz.ago.adapter.smanager.paiban;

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

/**
 * 排班规则定义
 */
public class FundefinedAdapter extends BaseAdapter {
    private Context context;
    List<DaEnty.DataEntity.DayListsEntity> list;
    LayoutInflater inflater;

    /**
     * The list is kept by reference, not copied. getCount reads its size, so the list must not be
     * null.
     */
    public FundefinedAdapter(Context context,List<DaEnty.DataEntity.DayListsEntity> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }
    /**
     * Position drawn highlighted; -1 means none. setSelectedPosition() only stores the index, so the caller has
     * to refresh the list for it to show.
     */
    private int selected=-1;
    public void setSelectedPosition(int whichItem) {
        selected = whichItem;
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
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        Holer holer;
        // A null convertView means there is no recycled cell, so one is inflated and its views
        // cached. Otherwise the cached Holer is read back from the tag.
        if (convertView == null) {
            holer = new Holer();
            convertView = inflater.inflate(R.layout.adapterfundefine,
                    null);
            holer.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            holer.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holer.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            convertView.setTag(holer);
        } else {
            holer = (Holer) convertView.getTag();
        }
        if (list != null && list.size() > 0) {
            // A null entry, or one with a null or empty day, clears both texts and uses the plain
            // background. Such a cell is never highlighted, even when its position is selected.
            if(list.get(position)==null || list.get(position).equals("") || list.get(position).getDay()==null ||"".equals(list.get(position).getDay())){
                holer.tv_data.setText("");
                holer.tv_time.setText("");
                holer.ll_bg.setBackgroundResource(R.color.frame);
            }else {
                // A userstatus of "1" marks a rest day, shown as "休息". Any other value shows the
                // day's start time. A non-blank day must have a non-null value whose userstatus is
                // not null.
                if (list.get(position).getValue().getUserstatus().equals("1")) {
                    holer.tv_data.setText(list.get(position).getDay());
                    holer.tv_time.setText("休息");
                    holer.ll_bg.setBackgroundResource(R.color.frame);
                } else {
                    holer.tv_data.setText(list.get(position).getDay());
                    holer.tv_time.setText(list.get(position).getValue().getStarttime());
                    holer.ll_bg.setBackgroundResource(R.color.frame);
                }

                // This check runs after the branches above and overrides their background. With
                // selected at -1, no position matches, so every filled cell keeps the frame color.
                if (selected == position) {
                    holer.ll_bg.setBackgroundResource(R.color.lightsteelblue);

                } else {
                    holer.ll_bg.setBackgroundResource(R.color.frame);
                }
            }
        }
        return convertView;
    }
    /**
     * Caches the three views of one cell so getView doesn't repeat findViewById on recycled cells.
     */
    public class Holer {
        private TextView tv_data, tv_time;
        private LinearLayout ll_bg;
    }
}
