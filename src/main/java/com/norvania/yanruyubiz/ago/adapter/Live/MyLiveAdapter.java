/*
 * Adapts a list of MyLive entries into rows that show a cover image, title, formatted creation
 * time, viewer count and a delete area. Each bind resizes the cover from the default display's
 * metrics, loads it with Glide and wires the delete area to the delete callback with the row
 * position. The flag given at construction is fixed for the adapter and decides whether the delete
 * area is hidden.
 */
package com.norvania.yanruyubiz.ago.adapter.Live;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.Live.MyLive;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MyLiveAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<MyLive> myLives = new ArrayList<>();
    ImageView iv_bigimg;
    Activity mActivity;
    String flag;
    delete delete;

    public MyLiveAdapter(Context context, List<MyLive> myLives, String flag) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The context must be an Activity, or this cast throws. The Activity supplies the window's
        // display metrics and serves as the Glide owner.
        mActivity = (Activity) context;
        this.myLives = myLives;
        this.flag = flag;
    }

    public void setDelete(MyLiveAdapter.delete delete) {
        this.delete = delete;
    }

    @Override
    public int getCount() {
        return myLives.size();
    }

    @Override
    public Object getItem(int position) {
        return myLives.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_mylive, null);
            holder.iv_huikan = (ImageView) convertView.findViewById(R.id.iv_huikan);
            holder.tv_huifang = (TextView) convertView.findViewById(R.id.tv_huifang);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // iv_bigimg is looked up on every bind rather than kept in the holder, so the field only
        // refers to the row being bound at that moment.
        iv_bigimg = (ImageView) convertView.findViewById(R.id.iv_bigimg);
        // The image gets the full pixel width and a height 40 pixels less; on a 1080-pixel-wide
        // screen it becomes 1080 by 1040.
        DisplayMetrics metric = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);

        RelativeLayout.LayoutParams sp_params = new RelativeLayout.LayoutParams(
                metric.widthPixels, metric.widthPixels - 40);
        iv_bigimg.setLayoutParams(sp_params);


        MyLive myLive = myLives.get(position);
        if (myLive != null) {
            if (myLive.getNick_head_url() != null && myLive.getNick_head_url().length() > 0) {
                // Glide shows the placeholder while the URL loads. With no URL the placeholder
                // itself is loaded, which replaces any cover left on a recycled row.
                Glide.with(mActivity).load(myLive.getNick_head_url()).placeholder(R.mipmap.yry_zhanweitu).into(iv_bigimg);//加载头像
            } else {
                Glide.with(mActivity).load(R.mipmap.yry_zhanweitu).into(iv_bigimg);
            }
            if (myLive.getCreate_time() != null && myLive.getCreate_time().length() > 0) {
                holder.tv_time.setText(TimeUtil.TimeToString(myLive.getCreate_time()));//时间
            }

            if (myLive.getUser_live_title() != null && myLive.getUser_live_title().length() > 0) {
                holder.tv_title.setText(myLive.getUser_live_title());
            }
            if (myLive.getViewNum() != null && myLive.getViewNum().length() > 0) {
                // The count gets a " 人" suffix, so "12" becomes "12 人".
                holder.tv_number.setText(myLive.getViewNum() + " 人");
            }

        }

        // flag is compared with equals, so it must be non-null. "1" hides the delete area, and any
        // other value leaves the visibility the layout gives it.
        if (flag.equals("1")) {
            holder.ll_delete.setVisibility(View.GONE);
        }
        // Re-set on every bind so that a click reports the current position. setDelete must have
        // been called before a click reaches this listener.
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete.onclick(position);
            }
        });
        return convertView;
    }

    /**
     * Receives the position of the row whose delete area was clicked.
     */
    public interface delete {
        public void onclick(int position);
    }

    class ViewHolder {
        TextView tv_huifang;
        ImageView iv_huikan;
        TextView tv_title;
        TextView tv_time;
        TextView tv_number;
        LinearLayout ll_delete;
    }


}
