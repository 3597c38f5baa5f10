/*
 * Binds OrganizationData items to rows that show a banner image and a name. The two views are
 * cached in a ViewHolder kept in the row's tag, so recycled rows skip the lookups. The data,
 * inflater and context are inherited from GeneralBaseAdapter.
 */
package com.norvania.yanruyubiz.adapter.train;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.GeneralBaseAdapter;
import com.norvania.yanruyubiz.entiy.train.OrganizationData;
import com.bumptech.glide.Glide;

import java.util.List;

public class TrainerListAdapter extends GeneralBaseAdapter<OrganizationData> {

    public TrainerListAdapter(Context context, List<OrganizationData> listData) {
        super(context, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_train_trainer_list_layout, null);
            viewHolder.img_iv = (ImageView) convertView.findViewById(R.id.activity_organization_list_banner_iv);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.activity_organization_list_name_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips all binding and returns the row as it was inflated or recycled.
        OrganizationData organizationData = listData.get(position);
        if (organizationData != null) {
            // Glide is called only when a URL is present; a null or empty URL starts no load, so a
            // recycled row keeps the image it already showed.
            if (organizationData.getImg_url() != null && organizationData.getImg_url().length() > 0) {
                Glide.with(mContext).load(organizationData.getImg_url()).placeholder(R.mipmap.yry_zhanweitu).into(viewHolder.img_iv);
            }
            // A missing name likewise leaves the previous row's text in place.
            if (organizationData.getName() != null && organizationData.getName().length() > 0) {
                viewHolder.tv_name.setText(organizationData.getName());
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView img_iv;
        TextView tv_name;
    }
}
