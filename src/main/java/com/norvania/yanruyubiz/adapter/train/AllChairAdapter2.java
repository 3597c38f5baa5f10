/*
 * Binds a list of ended-course entries to rows inflated from adapter_allchair1 for a
 * ListView-style BaseAdapter. getView inflates a row once, stores its child views in a Holder set
 * as the row's tag, and on later binds reads that Holder back. Each text field is set only when
 * its source string is non-null and non-empty; otherwise the view keeps whatever it already shows.
 * Tapping a row's detail area starts PeiXunZhuTiActivity with the entry's id and status as the
 * "id" and "state" extras.
 */
package com.norvania.yanruyubiz.adapter.train;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.train.PeiXunZhuTiActivity;
import com.norvania.yanruyubiz.entiy.train.AllChairEnty;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 全部课程列表数据适配器
 *
 */
public class AllChairAdapter2 extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference as passed in, so getCount, getView and the click handlers all read the
     * caller's current list; it must not be null.
     */
    List<AllChairEnty.DataEntity.EndedDataEntity> list;
    public AllChairAdapter2(Context context, List<AllChairEnty.DataEntity.EndedDataEntity> list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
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
        // Uses the position itself as the row id, so ids are not stable across list changes.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.adapter_allchair1, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_num1 = (TextView) convertView.findViewById(R.id.tv_num1);
            holder.tv_gongsi= (TextView) convertView.findViewById(R.id.tv_gongsi);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_address= (TextView) convertView.findViewById(R.id.tv_address);
            holder.ll_shengyu = (LinearLayout) convertView.findViewById(R.id.ll_shengyu);
            holder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
            // The tag lets a recycled convertView skip the findViewById calls in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if(list!=null&&list.size()>0) {
            AllChairEnty.DataEntity.EndedDataEntity e = list.get(position);
            // The remaining-places container is hidden for every row here, whatever the counts
            // below produce.
            holder.ll_shengyu.setVisibility(View.GONE);
            if(e.getTitle()!=null&&e.getTitle().length()>0) {
                holder.tv_name.setText(e.getTitle());
            }
            if(e.getLow_num()!=null&&e.getLow_num().length()>0) {
                holder.tv_num.setText(e.getLow_num() + "人团");
            }
            if(e.getEnroll_num()!=null&&e.getEnroll_num().length()>0&&e.getLow_num()!=null&&e.getLow_num().length()>0) {
                // Remaining places are low_num minus enroll_num parsed as ints; "30" and "12" give
                // "18", and a non-numeric string makes Integer.parseInt throw
                // NumberFormatException.
                holder.tv_num1.setText(String.valueOf(Integer.parseInt(e.getLow_num()) - Integer.parseInt(e.getEnroll_num())));
            }
            if(e.getEmployer()!=null&&e.getEmployer().length()>0) {
                holder.tv_gongsi.setText(e.getEmployer());
            }
            if(e.getPrice()!=null&&e.getPrice().length()>0) {
                holder.tv_price.setText(e.getPrice());
            }
            if(e.getName()!=null&&e.getName().length()>0) {
                holder.tv_address.setText(e.getName());
            }
            if(e.getEnd_time()!=null&&e.getEnd_time().length()>0) {
                holder.tv_time.setText(TimeUtil.TimeToString(e.getEnd_time()));
            }
            if(e.getImg_url()!=null&&e.getImg_url().length()>0){
                // Glide shows the placeholder until the image loads; with no URL, no load is
                // started for this bind.
                Glide.with(context).load(e.getImg_url()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_head);
            }
        }
        // The listener is replaced on every bind so a recycled row opens the entry at its current
        // position, which is why position is final.
        holder.ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PeiXunZhuTiActivity.class).putExtra("id",list.get(position).getId()).putExtra("state",list.get(position).getStatus()));
            }
        });
        return convertView;
    }

    public class Holder {
        private ImageView img_head;
        private TextView tv_time,tv_address,tv_name,tv_num,tv_num1,tv_gongsi,tv_price;
        private LinearLayout ll_shengyu,ll_detail;

    }
}
