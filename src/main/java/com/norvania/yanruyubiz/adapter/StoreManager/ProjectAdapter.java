/*
 * Lists projects with a checkbox, name, shortened profile, nursing time and logo, one row per
 * ListBean. Each bind sets the checkbox from the bean's isselect flag. A tap is passed to the
 * OnProjectListener given through setProjectListener, together with the position and the checkbox.
 * The adapter never changes isselect itself, so a tick survives scrolling only if the listener
 * writes it back to the bean. Child views are cached in a ViewHolder kept as the row's tag.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StoreManager.Project;
import com.norvania.yanruyubiz.listener.OnProjectListener;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 项目
 */
public class ProjectAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    List<Project.DataBean.ListBean> beanList;
    /**
     * Must be set before any checkbox is tapped, because the click handler calls it with no null
     * check.
     */
    OnProjectListener projectListener;


    public ProjectAdapter(Context context, List<Project.DataBean.ListBean> beanList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.beanList = beanList;
    }


    public void setProjectListener(OnProjectListener projectListener) {
        this.projectListener = projectListener;
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_projiect, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Project.DataBean.ListBean listBean = beanList.get(position);
        if (listBean != null) {
            // The checked state is always written from the bean, so a recycled checkbox does not
            // keep another row's tick.
            if (listBean.isselect()) {
                holder.cbChose.setChecked(true);
            } else {
                holder.cbChose.setChecked(false);
            }
            if (!TextUtils.isEmpty(listBean.getName())) {
                holder.tvTitle.setText(listBean.getName());
            } else {
                holder.tvTitle.setText("");
            }
            if (!TextUtils.isEmpty(listBean.getProfile())) {
                // A profile longer than 10 characters is cut to its first 10 and gets "..." added.
                // A 14-character profile shows 10 characters plus "...", while one of exactly 10
                // shows unchanged.
                if (listBean.getProfile().length() > 10) {
                    holder.tvDetail.setText(listBean.getProfile().substring(0, 10) + "...");
                } else {
                    holder.tvDetail.setText((listBean.getProfile()));
                }
            } else {
                holder.tvDetail.setText("");
            }
            // The clock icon is shown only when there is a time, and the value is displayed as
            // minutes: "60" becomes "60分钟".
            if (!TextUtils.isEmpty(listBean.getNursingTime())) {
                holder.imgTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(listBean.getNursingTime() + "分钟");
            } else {
                holder.imgTime.setVisibility(View.GONE);
                holder.tvTime.setText("");
            }
            // The logo's absolute path is loaded when present. Otherwise the placeholder is loaded
            // explicitly, so a recycled view does not keep an older logo.
            if (listBean.getLogo() != null && !TextUtils.isEmpty(listBean.getLogo().getAbsolutePath())) {
                Glide.with(mContext).load(listBean.getLogo().getAbsolutePath()).into(holder.imgHead);
            } else {
                Glide.with(mContext).load(R.mipmap.yry_zhanweitu).into(holder.imgHead);
            }


            // The anonymous listener needs a final copy of the holder. The checkbox it passes on
            // belongs to the view bound at this moment.
            final ViewHolder finalHolder = holder;
            // Registered again on each bind, replacing the previous listener, so the reported
            // position matches the current row. The action string is always "have".
            holder.cbChose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    projectListener.confirm(position, "have", finalHolder.cbChose);
                }
            });
        }
        return convertView;
    }


    /**
     * Holds the row's views, found once in the constructor, plus the row's root view.
     */
    public class ViewHolder {
        public final ImageView imgHead;
        public final TextView tvTitle;
        public final TextView tvDetail;
        public final ImageView imgTime;
        public final TextView tvTime;
        public final CheckBox cbChose;
        public final View root;

        public ViewHolder(View rootView) {
            this.imgHead = (ImageView) rootView.findViewById(R.id.img_head);
            this.tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            this.tvDetail = (TextView) rootView.findViewById(R.id.tv_detail);
            this.imgTime = (ImageView) rootView.findViewById(R.id.img_time);
            this.tvTime = (TextView) rootView.findViewById(R.id.tv_time);
            this.cbChose = (CheckBox) rootView.findViewById(R.id.cb_chose);
            this.root = rootView;
        }
    }

}
