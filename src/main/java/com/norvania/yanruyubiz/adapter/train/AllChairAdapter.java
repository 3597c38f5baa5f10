/*
 * Shows a list of recruit entries as rows of adapter_allchair1, and each row's detail area opens
 * PeiXunZhuTiActivity for that entry. getView reuses rows through a Holder kept as the view tag.
 * It sets each text only when its source string is non-null and non-empty, and it works out a
 * remaining-places count from two numeric strings. The adapter reads the list given to the
 * constructor on every call and never copies it.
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

public class AllChairAdapter extends BaseAdapter {


    /**
     * getCount and getItem use this list without a null check, so a null list throws as soon as
     * the widget asks for the count, even though getView tests for null.
     */
    List<AllChairEnty.DataEntity.RecruitDataEntity> list;
    Context context;
    private LayoutInflater inflater;

    public AllChairAdapter(Context context, List<AllChairEnty.DataEntity.RecruitDataEntity> zhaomu) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = zhaomu;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids change whenever entries are inserted or removed.
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        // A row is inflated only when no recycled view is passed in. The holder caches the
        // findViewById lookups so that recycled rows skip them.
        if (view == null) {
            holder = new Holder();
            // Inflating with a null parent means the layout params on the XML root are not
            // applied.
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
            holder = (Holder) view.getTag();
        }
        // A field whose value is missing is left untouched, so on a recycled row it keeps the text
        // of the entry shown there before.
        if (list != null && list.size() > 0) {
            AllChairEnty.DataEntity.RecruitDataEntity recruitDataEnty = list.get(position);
            // Visibility is reset on every bind because a recycled row may have had this block
            // hidden by the check below.
            holder.ll_shengyu.setVisibility(View.VISIBLE);
            if (recruitDataEnty.getTitle() != null && recruitDataEnty.getTitle().length() > 0) {
                holder.tv_name.setText(recruitDataEnty.getTitle());
            }
            if (recruitDataEnty.getLow_num() != null && recruitDataEnty.getLow_num().length() > 0) {
                // A low_num of "10" shows as "10人团".
                holder.tv_num.setText(recruitDataEnty.getLow_num() + "人团");
            }
            if (recruitDataEnty.getEnroll_num() != null && recruitDataEnty.getEnroll_num().length() > 0) {
                // Remaining places are low_num minus enroll_num. For example, 10 and 7 give "3".
                // If either string does not parse as an integer, the count is left blank.
                try {
                    holder.tv_num1.setText(Integer.parseInt(recruitDataEnty.getLow_num()) - Integer.parseInt(recruitDataEnty.getEnroll_num()) + "");
                    // When no places remain, the whole remaining-places block is hidden; for
                    // example, 10 and 12 give -2. tv_num1 still holds the number. Because
                    // parseInt(null) throws NumberFormatException, a missing low_num falls into
                    // the catch.
                    if (Integer.parseInt(recruitDataEnty.getLow_num()) - Integer.parseInt(recruitDataEnty.getEnroll_num()) <= 0) {
                        holder.ll_shengyu.setVisibility(View.GONE);
                    }
                } catch (NumberFormatException e) {
                    holder.tv_num1.setText("");
                }
            }
            if (recruitDataEnty.getEmployer() != null && recruitDataEnty.getEmployer().length() > 0) {
                holder.tv_gongsi.setText(recruitDataEnty.getEmployer());
            }
            if (recruitDataEnty.getPrice() != null && recruitDataEnty.getPrice().length() > 0) {
                holder.tv_price.setText(recruitDataEnty.getPrice());
            }
            if (recruitDataEnty.getName() != null && recruitDataEnty.getName().length() > 0) {
                holder.tv_address.setText(recruitDataEnty.getName());
            }
            if (recruitDataEnty.getStart_time() != null && recruitDataEnty.getStart_time().length() > 0) {
                holder.tv_time.setText(TimeUtil.TimeToString(recruitDataEnty.getStart_time()));
            }
            if (recruitDataEnty.getImg_url() != null && recruitDataEnty.getImg_url().length() > 0) {
                // The placeholder shows while the image loads. Without a URL no load is started,
                // so a recycled row keeps its old picture.
                Glide.with(context).load(recruitDataEnty.getImg_url()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_head);
            }
        }
        // The listener is replaced on every bind so that it captures this row's position. It reads
        // id and status from the list at click time and passes them as the "id" and "state"
        // extras.
        holder.ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, PeiXunZhuTiActivity.class).putExtra("id", list.get(position).getId()).putExtra("state", list.get(position).getStatus()));
            }
        });
        return view;
    }

    public class Holder {
        private TextView tv_name, tv_num, tv_gongsi, tv_price, tv_time, tv_address, tv_num1;
        private ImageView img_head;
        private LinearLayout ll_shengyu, ll_detail;
    }
}
