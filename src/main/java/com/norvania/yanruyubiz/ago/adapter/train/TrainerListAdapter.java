/*
 * Lists training organizations, each row showing a banner image and a name from OrganizationData.
 * Rows are recycled through a ViewHolder kept as the view's tag. The Context must be an Activity,
 * because it is cast and used as the Glide owner.
 */
package com.norvania.yanruyubiz.ago.adapter.train;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.train.OrganizationData;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 培训机构适配器
 */

public class TrainerListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Read directly by getCount and getView, so it must be non-null; changes show only after the
     * list redraws.
     */
    List<OrganizationData> list;
    private Activity mActivity;

    public TrainerListAdapter(Context context, List<OrganizationData> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        mActivity = (Activity) context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up once per inflated row and reused from the tag afterwards.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_train_trainer_list_layout, null);
            holder.img_iv = (ImageView) convertView.findViewById(R.id.activity_organization_list_banner_iv);
            holder.tv_name = (TextView) convertView.findViewById(R.id.activity_organization_list_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrganizationData data = list.get(position);
        if (data != null) {
            // A load starts only when there is a URL; with none, Glide is not called and the image
            // view keeps whatever it showed before.
            if (data.getImg_url() != null && data.getImg_url().length() > 0) {
                Glide.with(mActivity).load(data.getImg_url()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_iv);
            }
            // The name is set only when non-empty; otherwise the text view is left unchanged.
            if (data.getName() != null && data.getName().length() > 0) {
                holder.tv_name.setText(data.getName());
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView img_iv;
        TextView tv_name;
    }
}
