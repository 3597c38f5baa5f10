/*
 * Lists shift schedules, one row each, showing working hours, a date range and whether the
 * schedule is the default. Each row has three tap areas that report to a Click callback with a
 * code and the row position: "1" for add, "2" for settings, "3" for delete. The adapter changes no
 * data itself. setClick must be called before any tap, because the listeners call click directly.
 */
package com.norvania.yanruyubiz.ago.adapter.smanager.paiban;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StoreManager.PBManEnty;

import java.util.List;

/**
 * 排班管理
 */
public class StaffManagerAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    List<PBManEnty.DataEntity.ListEntity> listEntities;
    /**
     * The callback receives every row action. It is set through setClick and read when a tap
     * happens, not when the row is bound.
     */
    public Click click;
    public StaffManagerAdapter(Context context, List<PBManEnty.DataEntity.ListEntity> listEntities) {
        layoutInflater = LayoutInflater.from(context);
        this.listEntities = listEntities;
    }

    @Override
    public int getCount() {
        return listEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return listEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = layoutInflater.inflate(R.layout.adapter_starffmanage, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.ll_add = (LinearLayout) convertView.findViewById(R.id.ll_add);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            holder.ll_setting = (LinearLayout) convertView.findViewById(R.id.ll_setting);
            holder.ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
            holder.img_defult = (ImageView) convertView.findViewById(R.id.img_defult);
            holder.tv_defult = (TextView) convertView.findViewById(R.id.tv_defult);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (listEntities != null && listEntities.size() > 0) {
            // Hours appear only when both start and end times exist. For example, start "09:00"
            // and end "18:00" show "上班时间:09:00-18:00". Otherwise the text keeps whatever the
            // reused view last held.
            if (listEntities.get(position).getT_start_time() != null && listEntities.get(position).getT_end_time() != null) {
                holder.tv_time.setText("上班时间:" + listEntities.get(position).getT_start_time() + "-" + listEntities.get(position).getT_end_time());
            }
            if (listEntities.get(position).getD_start_day() != null && listEntities.get(position).getD_end_day() != null) {
                // The date range joins start and end day with "--" and, like the hours, is set
                // only when both are present.
                holder.tv_data.setText(listEntities.get(position).getD_start_day() + "--" + listEntities.get(position).getD_end_day());
            }
            // A d_default of "1" marks the default schedule: the row gets the "默认排班" title, the
            // "默认" label and the default icon. Any other value shows "其他排班" with the "设为默认" prompt
            // and the selection icon. A null d_default would throw here.
            if (listEntities.get(position).getD_default().equals("1")) {
                holder.tv_title.setText("默认排班");
                holder.tv_defult.setText("默认");
                holder.img_defult.setImageResource(R.mipmap.ygfdz_pbgl_moren);
            } else {
                holder.tv_title.setText("其他排班");
                holder.tv_defult.setText("设为默认");
                holder.img_defult.setImageResource(R.mipmap.ygfdz_spglcl_xuanze);
            }

        }
        // Listeners are replaced on every bind so a recycled row reports its current position,
        // captured as final, and not the one it was first made for.
        holder.ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.click("1", position);
            }
        });
        holder.ll_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.click("2", position);
            }
        });
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.click("3", position);
            }
        });

        return convertView;
    }
    public void setClick(Click click){
        this.click=click;
    }
    /**
     * how carries the action code ("1", "2" or "3") and position is the row that was tapped.
     */
    public interface Click{
        void click(String how, int position);
    }

    /**
     * Caches the row's views so recycled rows skip the lookups.
     */
    public class Holder {
        private TextView tv_title, tv_data, tv_time,tv_defult;
        private LinearLayout ll_setting, ll_delete, ll_add;
        private ImageView img_defult;
    }
}
