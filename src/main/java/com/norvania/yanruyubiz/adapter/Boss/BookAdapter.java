/*
 * Binds a list of beautician entries to rows of R.layout.adapter_book. Each row shows a name, a
 * round-cropped head image, a tenure text built from a day count, a birthday, and a check box that
 * mirrors the entry's checked flag. getView reuses recycled rows through the Holder kept in the
 * view tag, so it rewrites each of these fields on every bind. A tap on the check box goes to the
 * OnMemberlistener set through setMemberlistener, with the row position, the "chose" tag and the
 * CheckBox itself, so that listener must be set before rows can be tapped.
 */
package com.norvania.yanruyubiz.adapter.Boss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StoreBeauEnty;
import com.norvania.yanruyubiz.listener.OnMemberlistener;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.util.List;

public class BookAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    List<StoreBeauEnty.DataEntity.ListEntity> listEntities;
    OnMemberlistener memberlistener;
    String name;
    int num =0 ;
    public BookAdapter(Context context, List<StoreBeauEnty.DataEntity.ListEntity> listEntities)
    {
        layoutInflater   = LayoutInflater.from(context);
        this.context = context;
        this.listEntities = listEntities;
    }
    /**
     * A null name is ignored, so the previously stored name is kept.
     */
    public void setStorename(String name)
    {
        if(name!=null)
            this.name = name;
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
        // A new row is inflated and its child views are looked up only once; later binds of a
        // recycled row take them from the tag.
        if(convertView==null)
        {
            holder = new Holder();
            convertView = layoutInflater.inflate(R.layout.adapter_book,null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.tv_storename = (TextView) convertView.findViewById(R.id.tv_storename);
            holder.tv_birthday = (TextView) convertView.findViewById(R.id.tv_birthday);
            holder.img_xuanze = (CheckBox) convertView.findViewById(R.id.img_xuanze);
            convertView.setTag(holder);
        }
        else {
            holder = (Holder) convertView.getTag();
        }
        if (listEntities != null && listEntities.size() > 0) {
            // The check box is set from the entry on every bind because a recycled row still
            // carries the previous row's check state.
            if(listEntities.get(position).isChecked())
            {
                holder.img_xuanze.setChecked(true);
            }
            else holder.img_xuanze.setChecked(false);
            // 入职
            if (listEntities.get(position).getBeauticianEntry() != null && listEntities.get(position).getBeauticianEntry().length() > 0) {
                String txtRuzhi = "入职";
                // Tenure arrives as a string day count; a value that is not a plain integer makes
                // Integer.parseInt throw NumberFormatException.
                int totalDays = Integer.parseInt(listEntities.get(position).getBeauticianEntry());
                // Days become 30-day months rounded up: 45 days is 1 month with 15 days left over,
                // so it counts as 2 months and shows 入职2个月.
                int totalMonths = totalDays / 30;
                int dayCount = totalDays % 30;
                if (dayCount != 0) {
                    totalMonths += 1;
                }
                // From 12 months on, the text switches to years plus leftover months. For example,
                // 400 days gives 14 months and shows 入职1年2个月, while 360 days gives exactly 12
                // months and shows only 入职1年.
                if (totalMonths >= 12) {
                    int year = totalMonths / 12;
                    int month = totalMonths - (year * 12);
                    if (month > 0) {
                        txtRuzhi += year + "年" + month + "个月";
                    } else {
                        txtRuzhi += year + "年";
                    }
                } else {
                    // Under a year the month count is shown as is, so a day count of 0 shows
                    // 入职0个月.
                    if (totalMonths == 0) {
                        txtRuzhi += totalMonths + "个月";
                    } else {
                        txtRuzhi += totalMonths + "个月";
                    }
                }
                holder.tv_storename.setText(txtRuzhi);
            } else
                holder.tv_storename.setText("");
            if (listEntities.get(position).getBeauticianName() != null) {
                holder.tv_name.setText(listEntities.get(position).getBeauticianName());
            } else holder.tv_name.setText("");
            // With no URL, the placeholder resource is loaded instead, so a recycled row never
            // keeps another beautician's head image.
            if (listEntities.get(position).getBeauticianUrl() != null) {
                Glide.with(context)
                        .load(listEntities.get(position).getBeauticianUrl())
                        .transform(new GlideCircleTransform(context)).into(holder.img_head);
            } else {
                Glide.with(context)
                        .load(R.mipmap.yry_zhanweitu)
                        .transform(new GlideCircleTransform(context)).into(holder.img_head);
            }
            if (listEntities.get(position).getBeauticianBirthday() != null) {
                holder.tv_birthday.setText("生日:" + TimeUtil.getBrithday(listEntities.get(position).getBeauticianBirthday()));
            } else holder.tv_birthday.setText("");
        }
        // Passes the row's own CheckBox to the listener so the caller acts on the view that was
        // tapped.
        final Holder holder1 = holder;
        // The listener is replaced on each bind so a recycled row reports the position it shows
        // now, not the one it was created for.
        holder.img_xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberlistener.confirm(position,"chose",holder1.img_xuanze );
            }
        });
        return convertView;
    }
    public class Holder{
        private TextView tv_name;
        private ImageView img_head;
        private TextView tv_storename,tv_birthday;
        private CheckBox img_xuanze;
    }
    public void setMemberlistener(OnMemberlistener memberlistener) {
        this.memberlistener = memberlistener;
    }
}
