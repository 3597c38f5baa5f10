/*
 * Binds each Project.packlist to a row with its picture loaded by Glide, its name, its profile,
 * its price after ￥, and a checkbox set from isLivePitch. Every bind sets the box from
 * isLivePitch, so a change made only on the CheckBox is lost when its row is rebound. Selection
 * must therefore change in the packlist, followed by notifyDataSetChanged, so the boxes stay right
 * as rows are recycled.
 */
package com.norvania.yanruyubiz.ago.adapter.Live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.Live.Project;

import java.util.List;

/**
 * Lists the store's packages for a live room with picture, name, profile, price and a checkbox
 * that mirrors isLivePitch (the dialog toggles it on a row tap).
 */
public class PackageAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Held by reference and must not be null, because getCount calls size() on it directly.
     */
    List<Project.packlist> packages;

    public PackageAdapter(Context context, List<Project.packlist> packages) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.packages = packages;
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_zhiboproject, null);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.cb_ischeck = (CheckBox) convertView.findViewById(R.id.cb_ischeck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Project.packlist pack = packages.get(position);
        // getView does not check pack for null, so every entry must be non-null. A null or empty
        // path loads the placeholder, so a recycled picture is replaced.
        if (pack.getPath() != null && pack.getPath().length() > 0) {
            Glide.with(context).load(pack.getPath()).placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_pic);
        } else {
            Glide.with(context).load(R.mipmap.yry_zhanweitu).into(holder.iv_pic);
        }
        holder.tv_title.setText(pack.getName() == null ? "" : pack.getName());
        holder.tv_content.setText(pack.getProfile() == null ? "" : pack.getProfile());
        // A null price clears the text. Any other value, even an empty one, shows after ￥ without
        // formatting.
        holder.tv_price.setText(pack.getPrice() == null ? "" : "￥" + pack.getPrice());
        // Set on every bind, because otherwise a recycled row would keep the previous package's
        // checked state.
        holder.cb_ischeck.setChecked(pack.isLivePitch());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_pic;
        TextView tv_title;
        TextView tv_content;
        TextView tv_price;
        CheckBox cb_ischeck;
    }
}
