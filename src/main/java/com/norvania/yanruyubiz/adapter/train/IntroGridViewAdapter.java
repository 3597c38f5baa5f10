/*
 * Backs a grid of honor pictures. Each cell uses Glide to load one HonorEntity's path into the
 * ImageView, which is found once when the cell is inflated and kept in the ViewHolder tag.
 */
package com.norvania.yanruyubiz.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.train.Honor;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 讲师简介页的荣誉图片网格
 */
public class IntroGridViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Honor.DataEntity.MapEntity.HonorEntity> list;
    /**
     * Held for Glide.with, which ties each load to this context's lifecycle.
     */
    private Context mContext;

    public IntroGridViewAdapter(Context context, List<Honor.DataEntity.MapEntity.HonorEntity> list) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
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
            // The cell reuses the adapter_home2 layout, which must contain an ImageView with the
            // id img_head.
            convertView = inflater.inflate(R.layout.adapter_home2, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Honor.DataEntity.MapEntity.HonorEntity honor = list.get(position);
        // A null honor, null path or empty path loads the placeholder itself, which also replaces
        // any picture left on a recycled cell. Otherwise the placeholder shows until the path
        // loads.
        if (honor != null && honor.getPath() != null && honor.getPath().length() > 0) {
            Glide.with(mContext).load(honor.getPath()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img);
        } else {
            Glide.with(mContext).load(R.mipmap.yry_zhanweitu).into(holder.img);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView img;
    }
}
