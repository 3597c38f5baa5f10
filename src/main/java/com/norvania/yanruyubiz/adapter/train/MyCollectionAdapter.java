/*
 * Lists a user's collected lectures, reusing the adapter_allchair1 row layout with its own
 * ViewHolder. Each bind reads the Lectors entry at that position and fills only the fields whose
 * strings are non-empty. It shows the remaining-places block unless low_num minus enroll_num is
 * zero or less. Prices of exactly "0" read as free and other prices go through
 * DoubleUtil.KeepTwoDecimal. The detail area opens PeiXunZhuTiActivity for that entry.
 */
package com.norvania.yanruyubiz.adapter.train;

import android.app.Activity;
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
import com.norvania.yanruyubiz.entiy.train.Lectors;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class MyCollectionAdapter extends BaseAdapter{

    List<Lectors> lectorsBeans;
    private LayoutInflater inflater;

    /**
     * Used for Glide and for starting the detail screen.
     */
    private Activity mActivity;

    public MyCollectionAdapter(Context context,List<Lectors> lectorsBeans){
        this.inflater = LayoutInflater.from(context);
        this.lectorsBeans=lectorsBeans;
        // The constructor requires an Activity; any other Context fails this cast with
        // ClassCastException.
        mActivity= (Activity) context;
    }

    @Override
    public int getCount() {
        return lectorsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return lectorsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.adapter_allchair1,null);
            holder.iv_watch= (ImageView) convertView.findViewById(R.id.img_head);
            holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_address= (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_title= (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_allperson= (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_lessperson= (TextView) convertView.findViewById(R.id.tv_num1);
            holder.tv_companyname= (TextView) convertView.findViewById(R.id.tv_gongsi);
            holder.tv_price= (TextView) convertView.findViewById(R.id.tv_price);
            holder.ll_shengyu= (LinearLayout) convertView.findViewById(R.id.ll_shengyu);
            holder.ll_detail= (LinearLayout) convertView.findViewById(R.id.ll_detail);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below can capture this exact entry rather than looking it up
        // by position later.
        final Lectors lectors=lectorsBeans.get(position);
        if(lectors!=null){
            // Reset to visible on each bind because a recycled row may have been hidden for an
            // entry with no places left.
            holder.ll_shengyu.setVisibility(View.VISIBLE);
            if(lectors.getImg_url()!=null&&lectors.getImg_url().length()>0) {
                Glide.with(mActivity).load(lectors.getImg_url()).placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_watch);
            }else{
                Glide.with(mActivity).load(R.mipmap.yry_zhanweitu).into(holder.iv_watch);
            }
            if(lectors.getStart_time()!=null&&lectors.getStart_time().length()>0) {
                holder.tv_time.setText(TimeUtil.TimeToString(lectors.getStart_time()));
            }
            if(lectors.getName()!=null&&lectors.getName().length()>0) {
                holder.tv_address.setText(lectors.getName());
            }
            if(lectors.getTitle()!=null&&lectors.getTitle().length()>0) {
                holder.tv_title.setText(lectors.getTitle());
            }
            if(lectors.getLow_num()!=null&&lectors.getLow_num().length()>0) {
                // The trailing spaces are part of the shown text.
                holder.tv_allperson.setText(lectors.getLow_num()+"人团   ");
            }
            if(lectors.getEnroll_num()!=null&&lectors.getEnroll_num().length()>0
                    &&lectors.getLow_num()!=null&&lectors.getLow_num().length()>0) {
                // low_num "25" and enroll_num "20" show "5"; "20" and "20" give 0, which hides the
                // block on the next line.
                holder.tv_lessperson.setText(String.valueOf(Integer.parseInt(lectors.getLow_num()) - Integer.parseInt(lectors.getEnroll_num())));
                if (Integer.parseInt(lectors.getLow_num()) - Integer.parseInt(lectors.getEnroll_num()) <= 0) {
                    holder.ll_shengyu.setVisibility(View.GONE);
                }
            }
            if(lectors.getEmployer()!=null&&lectors.getEmployer().length()>0) {
                holder.tv_companyname.setText(lectors.getEmployer());
            }
            if(lectors.getPrice()!=null&&lectors.getPrice().length()>0) {
                // Only the exact string "0" counts as free, so "0.00" is formatted as a price
                // instead.
                if("0".equals(lectors.getPrice())){
                    holder.tv_price.setText("免费");
                }else {
                    holder.tv_price.setText(DoubleUtil.KeepTwoDecimal(lectors.getPrice()));
                }
            }
        }

        holder.ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, PeiXunZhuTiActivity.class).putExtra("id",lectors.getId()).putExtra("state",lectors.getStatus()));
            }
        });
        return convertView;
    }

    /**
     * Fields map onto adapter_allchair1 ids under other names: iv_watch is img_head, tv_title is
     * tv_name, tv_allperson is tv_num, tv_lessperson is tv_num1, and tv_companyname is tv_gongsi.
     */
    class ViewHolder{
        ImageView iv_watch;
        TextView tv_time;
        TextView tv_address;
        TextView tv_title;
        TextView tv_allperson;
        TextView tv_lessperson;
        TextView tv_companyname;
        TextView tv_price;
        LinearLayout ll_shengyu;
        LinearLayout ll_detail;

    }

}
