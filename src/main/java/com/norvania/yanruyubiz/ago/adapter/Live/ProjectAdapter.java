/*
 * Binds Project.itemlist entries to rows with an image, a name, profile text, either a duration or
 * a number field, and a checkbox that mirrors isLivePitch. Rows are recycled through a ViewHolder
 * kept in the view tag, while the image view is looked up again on each bind. The checkbox only
 * displays the data's state; this adapter attaches no listener to it.
 */
package com.norvania.yanruyubiz.ago.adapter.Live;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.Live.Project;
import com.bumptech.glide.Glide;

import java.util.List;

public class ProjectAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<Project.itemlist> projects;
    ImageView iv_pic;
    Activity mActivity;

    public ProjectAdapter(Context context, List<Project.itemlist> projects) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.projects = projects;
        // The context must be an Activity, or this cast throws.
        this.mActivity = (Activity) context;
    }

    @Override
    public int getCount() {
        return projects.size();
    }

    @Override
    public Object getItem(int position) {
        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_zhiboproject, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.ll_check = (LinearLayout) convertView.findViewById(R.id.ll_check);
            holder.cb_ischeck = (CheckBox) convertView.findViewById(R.id.cb_ischeck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // iv_pic is a field overwritten on each bind, so it only refers to the row being bound at
        // that moment.
        iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);

        Project.itemlist project = projects.get(position);
        if (project != null) {
            if (project.getPath() != null && project.getPath().length() > 0) {
                // Glide shows the placeholder while the path loads. With no path the placeholder
                // resource itself is loaded, which replaces an image left on a recycled row.
                Glide.with(context).load(project.getPath()).placeholder(R.mipmap.yry_zhanweitu).into(iv_pic);//加载图片(项目图片)
            } else {
                Glide.with(context).load(R.mipmap.yry_zhanweitu).into(iv_pic);
            }
            if (project.getName() != null && project.getName().length() > 0) {
                holder.tv_title.setText(project.getName());//标题
            }
            if (project.getProfile() != null && project.getProfile().length() > 0) {
                holder.tv_content.setText(project.getProfile());//内容
            }
            // Duration and number are shown one at a time. A nursing time of "30" shows "30分钟" and
            // hides tv_number, while a null or empty time hides tv_time and shows tv_number with
            // whatever text it already holds.
            if (project.getNursing_time() != null && project.getNursing_time().length() > 0) {
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_number.setVisibility(View.GONE);
                holder.tv_time.setText(project.getNursing_time() + "分钟");//时间
            } else {
                holder.tv_time.setVisibility(View.GONE);
                holder.tv_number.setVisibility(View.VISIBLE);
            }
            // The checked state is set in both branches, so a recycled row never keeps another
            // item's selection.
            if (project.isLivePitch() == true) {
                holder.cb_ischeck.setChecked(true);
            } else {
                holder.cb_ischeck.setChecked(false);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_content;
        TextView tv_number;
        TextView tv_time;
        TextView tv_price;
        LinearLayout ll_check;
        CheckBox cb_ischeck;
    }


}
