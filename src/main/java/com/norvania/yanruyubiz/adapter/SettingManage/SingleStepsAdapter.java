/*
 * Shows a numbered list of steps, each with an image and a name, and reports edit and delete taps
 * to the Click listener set through setClick. Edit receives the step id plus the step serialized
 * by JsonUtil.toJson; delete receives only the id. The list and context come from
 * GeneralBaseAdapter.
 */
package com.norvania.yanruyubiz.adapter.SettingManage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.GeneralBaseAdapter;
import com.norvania.yanruyubiz.entiy.SettingManage.StepsData;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.MTextUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class SingleStepsAdapter extends GeneralBaseAdapter<StepsData> {
    public SingleStepsAdapter(Context context, List<StepsData> listData) {
        super(context, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        // A new row is inflated and its views are cached in the tag only when no recycled view is
        // offered.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_single_steps_layout, null);
            vh.tv_number = (TextView) convertView.findViewById(R.id.tv_single_steps_number);
            vh.iv_img = (ImageView) convertView.findViewById(R.id.iv_single_steps_img);
            vh.name = (TextView) convertView.findViewById(R.id.tv_single_steps_name);
            vh.tv_edit = (TextView) convertView.findViewById(R.id.tv_single_steps_edit);
            vh.tv_dele = (TextView) convertView.findViewById(R.id.tv_single_steps_delete);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final StepsData data = listData.get(position);
        if (data != null) {
            // position + 1 is added before the dot is appended, so position 2 shows "3.".
            vh.tv_number.setText(position + 1 + ".");
            // The image is loaded only when the main image file's path is non-empty.
            if (!MTextUtil.isEmpty(data.getMainImgFile().getAbsolutePath())) {
                Glide.with(mContext).load(data.getMainImgFile().getAbsolutePath()).placeholder(R.mipmap.yry_zhanweitu).into(vh.iv_img);
            }
            if (!MTextUtil.isEmpty(data.getName())) {
                vh.name.setText(data.getName());
            }
        }
        // Both listeners are rebuilt on every bind so they capture this row's step rather than the
        // one the reused view showed before.
        vh.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.edit(data.getId(), JsonUtil.toJson(data));
            }
        });
        vh.tv_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.delete(data.getId());
            }
        });
        return convertView;
    }

    public void setClick(Click click) {
        this.click = click;
    }

    /**
     * Must be set through setClick before any edit or delete label is tapped.
     */
    private Click click;

    public interface Click {
        void edit(String id, String json);

        void delete(String id);
    }

    private class ViewHolder {
        TextView tv_number;
        ImageView iv_img;
        TextView name;
        TextView tv_edit;
        TextView tv_dele;
    }
}
