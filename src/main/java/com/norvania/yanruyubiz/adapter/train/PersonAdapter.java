/*
 * Shows a list of people, each row with a photo, name, job title, profile text and organization
 * name, all taken from PersonData entries. getView inflates a row layout only when no recycled
 * view is passed in, caches the row's child views in a ViewHolder stored as the view's tag, and
 * then fills them from the entry at that position. The Context given to the constructor must be an
 * Activity, because it is cast and used as the Glide owner for image loads.
 */
package com.norvania.yanruyubiz.adapter.train;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.train.PersonData;
import com.bumptech.glide.Glide;

import java.util.List;

public class PersonAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference and read on every getCount and getView call, so it must not be null, and
     * changes to it show only after the list redraws.
     */
    List<PersonData> listData;
    private Activity mActivity;

    public PersonAdapter(Context context, List<PersonData> listData) {
        this.inflater = LayoutInflater.from(context);
        this.listData = listData;
        // Throws ClassCastException for a Context that is not an Activity, such as the application
        // context.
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
        // A null convertView means there is no row to recycle; otherwise the holder saved in its
        // tag is reused and the findViewById lookups are skipped.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_train_person_layout, null);

            holder.img_iv = (ImageView) convertView.findViewById(R.id.adapter_train_person_img_iv);
            holder.tv_name = (TextView) convertView.findViewById(R.id.adapter_train_person_name_tv);
            holder.tv_job = (TextView) convertView.findViewById(R.id.adapter_train_person_job_tv);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.adapter_train_person_desc_tv);
            holder.tv_from = (TextView) convertView.findViewById(R.id.adapter_train_person_from_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PersonData personData = listData.get(position);
        // For a null entry the row is returned without being filled.
        if (personData != null) {

            // A null or empty URL replaces any earlier request with the placeholder. Otherwise the
            // placeholder shows until the image arrives.
            if (personData.getImg_url() != null && personData.getImg_url().length() > 0) {
                Glide.with(mActivity).load(personData.getImg_url()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_iv);
            } else {
                Glide.with(mActivity).load((String) null).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_iv);
            }

            // Each text is set only when its value is non-empty; a null or empty field skips
            // setText and leaves the text view as it was.
            if (personData.getName() != null && personData.getName().length() > 0)
                holder.tv_name.setText(personData.getName());

            // The title is wrapped in full-width brackets, so "Manager" shows as "（Manager）".
            if (personData.getTitle() != null && personData.getTitle().length() > 0)
                holder.tv_job.setText("（" + personData.getTitle() + "）");

            if (personData.getProfile() != null && personData.getProfile().length() > 0)
                holder.tv_desc.setText(personData.getProfile());

            if (personData.getOrganizationName() != null && personData.getOrganizationName().length() > 0) {
                holder.tv_from.setText(personData.getOrganizationName());
            }
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView img_iv;
        TextView tv_name;
        TextView tv_job;
        TextView tv_desc;
        TextView tv_from;
    }
}
