/*
 * Shows trainers, each row with a photo, name, bracketed job title and profile text from
 * PersonData entries. getView inflates a row only when no recycled view is passed in, keeps its
 * views in a ViewHolder tag, and fills them from the entry at that position. The Context must be
 * an Activity, because it is cast and handed to Glide, which ties image requests to that
 * activity's lifecycle.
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
import com.norvania.yanruyubiz.ago.entity.train.PersonData;
import com.bumptech.glide.Glide;

import java.util.List;

public class TrainerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    List<PersonData> listData;
    private Activity mActivity;

    public TrainerAdapter(Context context, List<PersonData> listData) {
        this.inflater = LayoutInflater.from(context);
        this.listData = listData;
        // A Context that is not an Activity makes this cast throw ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and the findViewById lookups happen once per new row; recycled rows take the
        // cached holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_train_trainer_layout, null);

            holder.img_iv = (ImageView) convertView.findViewById(R.id.adapter_train_trainer_img_iv);
            holder.tv_name = (TextView) convertView.findViewById(R.id.adapter_train_trainer_name_tv);
            holder.tv_job = (TextView) convertView.findViewById(R.id.adapter_train_trainer_job_tv);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.adapter_train_trainer_desc_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PersonData personData = listData.get(position);
        if (personData != null) {
            if (personData.getImg_url() != null && personData.getImg_url().length() > 0) {
                Glide.with(mActivity).load(personData.getImg_url()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_iv);
            } else {
                // Loading a null model still replaces any pending request on this view and shows
                // the placeholder, so a recycled row does not keep another trainer's photo.
                Glide.with(mActivity).load((String) null).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_iv);
            }
            // Texts are written only when non-empty; a blank field leaves the text view as it
            // already was.
            if (personData.getName() != null && personData.getName().length() > 0) {
                holder.tv_name.setText(personData.getName());
            }
            if (personData.getTitle() != null && personData.getTitle().length() > 0) {
                // The title is wrapped in full-width brackets, so "Coach" appears as "（Coach）".
                holder.tv_job.setText("（" + personData.getTitle() + "）");
            }
            if (personData.getProfile() != null && personData.getProfile().length() > 0) {
                holder.tv_desc.setText(personData.getProfile());
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView img_iv;
        TextView tv_name;
        TextView tv_job;
        TextView tv_desc;
    }
}
