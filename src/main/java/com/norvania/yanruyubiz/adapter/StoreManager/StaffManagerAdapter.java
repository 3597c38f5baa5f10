/*
 * Shows work shift schedules, one adapter_starffmanage row per list entry, with a time range, a
 * date range and a default marker. An entry whose d_default is "1" is titled as the default
 * schedule with the default icon; any other value shows the "set as default" text and icon. The
 * add, set-default and delete areas pass "1", "2" or "3" with the position to the Click given
 * through setClick. Note the argument order here is (type, position), the reverse of the purchase
 * adapters.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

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

public class StaffManagerAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Used as given, and it must be non-null because getCount reads its size.
     */
    List<PBManEnty.DataEntity.ListEntity> listEntities;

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
    public long getItemId(int i) {
        // The row id is the position.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // A null parent means the XML root layout params are not used.
            convertView = layoutInflater.inflate(R.layout.adapter_starffmanage, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);//排班名称
            holder.ll_add = (LinearLayout) convertView.findViewById(R.id.ll_add);//增加排班
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);//上班时间
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);//上班日期
            holder.ll_setting = (LinearLayout) convertView.findViewById(R.id.ll_setting);//设置默认
            holder.ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_delete);//删除
            holder.img_defult = (ImageView) convertView.findViewById(R.id.img_defult);//是否默认
            holder.tv_defult = (TextView) convertView.findViewById(R.id.tv_defult);//是否默认
            // The Holder stored in the tag saves the lookups when the row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (listEntities != null && listEntities.size() > 0) {
            // The time text is set only when both ends are present, e.g. "上班时间:09:00-18:00". If
            // either is null, a recycled row keeps its previous text.
            if (listEntities.get(position).getT_start_time() != null && listEntities.get(position).getT_end_time() != null) {
                holder.tv_time.setText("上班时间:" + listEntities.get(position).getT_start_time() + "-" + listEntities.get(position).getT_end_time());
            }
            // Dates are joined with a double dash. As with the times, the text is left unchanged
            // when either date is null.
            if (listEntities.get(position).getD_start_day() != null && listEntities.get(position).getD_end_day() != null) {
                holder.tv_data.setText(listEntities.get(position).getD_start_day() + "--" + listEntities.get(position).getD_end_day());
            }
            // equals is called on getD_default(), so that value must be non-null for every entry.
            // Any value other than "1", including "0", takes the non-default branch.
            if (listEntities.get(position).getD_default().equals("1")) {
                holder.tv_title.setText("默认排班");//排班名称
                holder.tv_defult.setText("默认");//是否默认
                holder.img_defult.setImageResource(R.mipmap.ygfdz_pbgl_moren);//是否默认
            }else {
                holder.tv_title.setText("其他排班");//排班名称
                holder.tv_defult.setText("设为默认");//是否默认
                holder.img_defult.setImageResource(R.mipmap.ygfdz_spglcl_xuanze);//是否默认
            }


        }
        // The listeners are re-set on every bind so each area reports the current position.
        holder.ll_add.setOnClickListener(new View.OnClickListener() {//增加排班
            @Override
            public void onClick(View v) {
                // "1" means add, "2" means set as default and "3" means delete. The receiver tells
                // them apart by these strings.
                click.click("1", position);
            }
        });
        holder.ll_setting.setOnClickListener(new View.OnClickListener() {//设置默认
            @Override
            public void onClick(View v) {
                click.click("2", position);
            }
        });
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {//删除
            @Override
            public void onClick(View v) {
                click.click("3", position);
            }
        });


        return convertView;
    }

    /**
     * Null until setClick is called, and the listeners use it without a check.
     */
    public Click click;

    public void setClick(Click click) {
        this.click = click;
    }

    /**
     * The type is "1", "2" or "3", as sent by the listeners above.
     */
    public interface Click {
        public void click(String type, int position);


    }

    public class Holder {
        private TextView tv_title;//排班名称
        private LinearLayout ll_add;//增加排班
        private TextView tv_time;//上班时间
        private TextView tv_data;//上班日期
        private LinearLayout ll_setting;//设置默认
        private LinearLayout ll_delete;//删除
        private ImageView img_defult;//是否默认
        private TextView tv_defult;//是否默认

    }

}
