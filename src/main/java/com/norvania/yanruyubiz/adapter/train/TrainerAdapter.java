/*
 * Binds PersonData items to trainer rows that show a photo, name, title and profile. Each row's
 * views are cached in a ViewHolder stored in the view's tag. The data list, inflater and context
 * are inherited from GeneralBaseAdapter. Glide loads the photo asynchronously with a placeholder.
 */
package com.norvania.yanruyubiz.adapter.train;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.GeneralBaseAdapter;
import com.norvania.yanruyubiz.entiy.train.PersonData;
import com.bumptech.glide.Glide;

import java.util.List;

public class TrainerAdapter extends GeneralBaseAdapter<PersonData> {

    public TrainerAdapter(Context context, List<PersonData> listData) {
        super(context, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // four views are cached in a new holder; otherwise the holder is read back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_train_trainer_layout, null);
            viewHolder.img_iv = (ImageView) convertView.findViewById(R.id.adapter_train_trainer_img_iv);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.adapter_train_trainer_name_tv);
            viewHolder.tv_job = (TextView) convertView.findViewById(R.id.adapter_train_trainer_job_tv);
            viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.adapter_train_trainer_desc_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PersonData personData = listData.get(position);
        if (personData != null) {
            if (personData.getImg_url() != null && personData.getImg_url().length() > 0) {
                Glide.with(mContext).load(personData.getImg_url()).placeholder(R.mipmap.yry_zhanweitu).into(viewHolder.img_iv);
            } else {
                // With no URL, a null String is still loaded so Glide keeps targeting this
                // ImageView and shows the placeholder rather than a recycled row's photo; the cast
                // selects the String overload of load.
                Glide.with(mContext).load((String) null).placeholder(R.mipmap.yry_zhanweitu).into(viewHolder.img_iv);
            }
            // Text fields are set only when non-empty; an empty or null value leaves whatever text
            // the reused row already had.
            if (personData.getName() != null && personData.getName().length() > 0) {
                viewHolder.tv_name.setText(personData.getName());
            }

            if (personData.getTitle() != null && personData.getTitle().length() > 0) {
                // The title is wrapped in full-width parentheses, so "Coach" becomes "（Coach）".
                viewHolder.tv_job.setText("（" + personData.getTitle() + "）");
            }

            if (personData.getProfile() != null && personData.getProfile().length() > 0) {
                viewHolder.tv_desc.setText(personData.getProfile());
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
