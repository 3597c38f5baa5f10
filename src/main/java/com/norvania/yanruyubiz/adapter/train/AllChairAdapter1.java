/*
 * Binds running training sessions to list rows. getView reuses a recycled row through the Holder
 * stored in its tag, or inflates a new row and caches its child views, then copies each non-empty
 * field of the item at that position into the row and loads its image with Glide. The detail
 * area's click handler reads the same shared list when tapped.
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
 * Uses the same row layout as AllChairAdapter, but for running sessions. The remaining-places
 * section is always hidden and the end time is shown.
 */
public class AllChairAdapter1 extends BaseAdapter {


    /**
     * Holds the list reference passed to the constructor. getCount, getItem, getView and the click
     * handler all read this same list.
     */
    List<AllChairEnty.DataEntity.RunningDataEntity> list;
    Context context;
    private LayoutInflater inflater;

    /**
     * The inflater is built once here from the given context and reused for every new row.
     */
    public AllChairAdapter1(Context context, List<AllChairEnty.DataEntity.RunningDataEntity> running) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = running;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the entity at that position. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * The position doubles as the id, so an item's id changes if items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Returns either the recycled view or a new one, with its fields set for the item at position.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        // A new row is inflated only when the list gives no view to reuse. The holder set as its
        // tag lets later binds skip the findViewById lookups.
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.adapter_allchair1, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.img_head = (ImageView) view.findViewById(R.id.img_head);
            holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
            holder.tv_num1 = (TextView) view.findViewById(R.id.tv_num1);
            holder.tv_gongsi = (TextView) view.findViewById(R.id.tv_gongsi);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            holder.ll_shengyu = (LinearLayout) view.findViewById(R.id.ll_shengyu);
            holder.ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
            view.setTag(holder);
        } else {
            // A recycled view is assumed to have been built by this method, so its tag is cast to
            // Holder.
            holder = (Holder) view.getTag();
        }
        if (list != null && list.size() > 0) {
            // The position is taken as valid for the list here; getCount sets the range the list
            // widget asks for.
            AllChairEnty.DataEntity.RunningDataEntity runningDataEnty = list.get(position);
            // Hidden on every bind. Nothing in this adapter makes it visible again.
            holder.ll_shengyu.setVisibility(View.GONE);
            if (runningDataEnty.getTitle() != null && runningDataEnty.getTitle().length() > 0) {
                holder.tv_name.setText(runningDataEnty.getTitle());
            }
            if (runningDataEnty.getLow_num() != null && runningDataEnty.getLow_num().length() > 0) {
                holder.tv_num.setText(runningDataEnty.getLow_num() + "人团");
            }
            // Unlike AllChairAdapter, this branch also checks that low_num is non-empty before
            // parsing.
            if (runningDataEnty.getEnroll_num() != null && runningDataEnty.getEnroll_num().length() > 0
                    && runningDataEnty.getLow_num() != null && runningDataEnty.getLow_num().length() > 0) {
                // The remaining count is still written into the hidden text. For example, low_num
                // 10 and enroll_num 7 give "3". Both strings must parse as integers, or parseInt
                // throws NumberFormatException.
                holder.tv_num1.setText(Integer.parseInt(runningDataEnty.getLow_num()) - Integer.parseInt(runningDataEnty.getEnroll_num()) + "");
            }
            if (runningDataEnty.getEmployer() != null && runningDataEnty.getEmployer().length() > 0) {
                holder.tv_gongsi.setText(runningDataEnty.getEmployer());
            }
            if (runningDataEnty.getPrice() != null && runningDataEnty.getPrice().length() > 0) {
                holder.tv_price.setText(runningDataEnty.getPrice());
            }
            if (runningDataEnty.getName() != null && runningDataEnty.getName().length() > 0) {
                holder.tv_address.setText(runningDataEnty.getName());
            }
            // The end time is shown here, not the start time.
            if (runningDataEnty.getEnd_time() != null && runningDataEnty.getEnd_time().length() > 0) {
                holder.tv_time.setText(TimeUtil.TimeToString(runningDataEnty.getEnd_time()));
            }
            if (runningDataEnty.getImg_url() != null && runningDataEnty.getImg_url().length() > 0) {
                // The placeholder image is shown while Glide loads the URL.
                Glide.with(context).load(runningDataEnty.getImg_url()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_head);
            }
        }
        // Opens PeiXunZhuTiActivity with "id" and "state" read from the list at click time, as in
        // AllChairAdapter.
        holder.ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, PeiXunZhuTiActivity.class).putExtra("id", list.get(position).getId()).putExtra("state", list.get(position).getStatus()));
            }
        });
        // The row is returned even when the list is empty, with only the click handler attached.
        return view;
    }

    /**
     * Caches one row's child views so each bind reuses the same references.
     */
    public class Holder {
        private TextView tv_name, tv_num, tv_gongsi, tv_price, tv_time, tv_address, tv_num1;
        private ImageView img_head;
        private LinearLayout ll_shengyu, ll_detail;
    }
}
