/*
 * Binds training lectures to rows inflated from adapter_homelist, showing at most the first four
 * entries. Rows are reused through a Holder kept as the view tag, and each text field is written
 * only when its source string is non-empty. The image opens PeiXunZhuTiActivity with the lecture's
 * id and status. The remaining-places line is computed from the lecture's low_num and enroll_num
 * strings and hidden once nothing remains.
 */
package com.norvania.yanruyubiz.adapter.train;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.train.PeiXunZhuTiActivity;
import com.norvania.yanruyubiz.entiy.train.HomeEnty;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 培训列表数据适配器
 *
 */
public class HomeListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    Context context;
    /**
     * Caller's list held by reference; it must be non-null because getCount reads its size
     * directly.
     */
    List<HomeEnty.DataEntity.LectureEntity> lectureEntitylist;

    public HomeListAdapter(Context context, List<HomeEnty.DataEntity.LectureEntity>list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.lectureEntitylist = list;

    }

    @Override
    public int getCount() {
        // Caps the row count at four: a list of 7 gives 4, a list of 3 gives 3, and an empty list
        // gives 0.
        return  lectureEntitylist.size()<=4?lectureEntitylist.size():4;
    }

    @Override
    public Object getItem(int position) {
        return lectureEntitylist.get(position);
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
            convertView = inflater.inflate(R.layout.adapter_homelist, null);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_price= (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_num1= (TextView) convertView.findViewById(R.id.tv_num1);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Sets the title background drawable's alpha to 100 on the 0–255 scale on each bind,
        // making it partly transparent.
        holder.tv_title.getBackground().setAlpha(100);
        // Set before the data check and on every bind, so a recycled row always opens the lecture
        // at its own position.
        holder.img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PeiXunZhuTiActivity.class).putExtra("id",lectureEntitylist.get(position).getId()).putExtra("state",lectureEntitylist.get(position).getStatus()));
            }
        });
        if(lectureEntitylist!=null&&lectureEntitylist.size()>0) {
            HomeEnty.DataEntity.LectureEntity lecture = lectureEntitylist.get(position);
            // A null element leaves the row showing whatever the reused view already held.
            if (lecture != null) {
                if (lecture.getTitle() != null && lecture.getTitle().length() > 0) {
                    holder.tv_title.setText(lecture.getTitle());
                }
                if (lecture.getEmployer() != null && lecture.getEmployer().length() > 0) {
                    holder.tv_name.setText(lecture.getEmployer());
                }
                if (lecture.getLow_num() != null && lecture.getLow_num().length() > 0) {
                    holder.tv_num.setText(lecture.getLow_num() + "人成团");
                }
                // Remaining count is low_num minus enroll_num. For example, 20 and 8 show
                // "还剩余12人成团". It is shown only when enroll_num is also a non-empty string.
                if (lecture.getLow_num() != null && lecture.getLow_num().length() > 0
                        && lecture.getEnroll_num() != null && lecture.getEnroll_num().length() > 0) {
                    // Made visible first because a recycled row may have been hidden by an earlier
                    // item.
                    holder.tv_num1.setVisibility(View.VISIBLE);
                    holder.tv_num1.setText("还剩余" + String.valueOf(Integer.parseInt(lecture.getLow_num()) - Integer.parseInt(lecture.getEnroll_num())) + "人成团");
                    // Hides the line when nothing remains; low_num "10" with enroll_num "10" gives
                    // 0, so the view is gone.
                    if (Integer.parseInt(lecture.getLow_num()) - Integer.parseInt(lecture.getEnroll_num()) <= 0)
                        holder.tv_num1.setVisibility(View.GONE);
                }
                if (lecture.getStart_time() != null && lecture.getStart_time().length() > 0) {
                    // Prefixes the formatted start time with a "培训时间：" label.
                    holder.tv_time.setText("培训时间：" + TimeUtil.TimeToString(lecture.getStart_time()));
                }
                if (lecture.getView_num() != null && lecture.getView_num().length() > 0) {
                    holder.tv_check.setText(lecture.getView_num());
                }
                if (lecture.getPrice() != null && lecture.getPrice().length() > 0) {
                    holder.tv_price.setText(lecture.getPrice());
                }
                if (lecture.getImg_url() != null && lecture.getImg_url().length() > 0) {
                    Glide.with(context).load(lecture.getImg_url()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_head);
                } else {
                    // Loading the placeholder explicitly when there is no URL replaces any image
                    // left from a recycled row.
                    Glide.with(context).load(R.mipmap.yry_zhanweitu).into(holder.img_head);
                }
            }
        }
        return convertView;
    }
    public class Holder {
        private ImageView img_head;
        private TextView tv_time,tv_name,tv_title,tv_num,tv_price,tv_check,tv_num1;

    }
}
