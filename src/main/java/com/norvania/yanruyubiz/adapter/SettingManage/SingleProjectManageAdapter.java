/*
 * Shows project rows with a logo, name, state marker, price, type and duration, and offers three
 * tappable areas per row. The steps and product areas pass the project id and name, while the edit
 * area passes the whole row serialized with JsonUtil.toJson. Callbacks go to the Inte listener set
 * through setInte. The list, context and inflater come from GeneralBaseAdapter, and rows reuse
 * views through a ViewHolder kept in the view tag.
 */
package com.norvania.yanruyubiz.adapter.SettingManage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.GeneralBaseAdapter;
import com.norvania.yanruyubiz.entiy.SettingManage.SingleProjectManageData;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.MTextUtil;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 单个项目管理页adapter
 */

public class SingleProjectManageAdapter extends GeneralBaseAdapter<SingleProjectManageData> {
    public SingleProjectManageAdapter(Context context, List<SingleProjectManageData> listData) {
        super(context, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        // A new row is inflated and its views are cached only when no recycled view is offered.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_single_project_manage_layout, null);
            vh.iv_img = (ImageView) convertView.findViewById(R.id.single_project_img_iv);
            vh.tv_projectName = (TextView) convertView.findViewById(R.id.single_project_name_tv);
            vh.tv_projectState = (TextView) convertView.findViewById(R.id.single_project_state_tv);
            vh.tv_projectPrice = (TextView) convertView.findViewById(R.id.single_project_price_tv);
            vh.tv_projectType = (TextView) convertView.findViewById(R.id.single_project_type_tv);
            vh.tv_projectTime = (TextView) convertView.findViewById(R.id.single_project_time_tv);
            vh.ll_projectSteps = (LinearLayout) convertView.findViewById(R.id.single_project_steps_ll);
            vh.ll_projectProduct = (LinearLayout) convertView.findViewById(R.id.single_project_product_ll);
            vh.ll_projectEdit = (LinearLayout) convertView.findViewById(R.id.single_project_edit_ll);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final SingleProjectManageData data = listData.get(position);
        if (data != null) {
            // The logo file is checked for null before its path is read, and only a non-empty path
            // is loaded.
            if (data.getLogo() != null) {
                if (!MTextUtil.isEmpty(data.getLogo().getAbsolutePath())) {
                    Glide.with(mContext).load(data.getLogo().getAbsolutePath()).placeholder(R.mipmap.yry_zhanweitu).into(vh.iv_img);
                }
            }
            // Name and state marker are updated only when both name and status are non-empty.
            // Status "0" hides the marker and "1" shows it; any other status leaves its visibility
            // as it was.
            if (!MTextUtil.isEmpty(data.getName()) && !MTextUtil.isEmpty(data.getStatus())) {
                if ("0".equals(data.getStatus())) {
                    vh.tv_projectState.setVisibility(View.GONE);
                } else if ("1".equals(data.getStatus())) {
                    vh.tv_projectState.setVisibility(View.VISIBLE);
                }
                vh.tv_projectName.setText(data.getName());
            }
            if (!MTextUtil.isEmpty(data.getPrice())) {
                // The price is passed through DoubleUtil.KeepTwoDecimal and prefixed with the yuan
                // sign.
                vh.tv_projectPrice.setText("￥" + DoubleUtil.KeepTwoDecimal(data.getPrice()));
            }
            if (!MTextUtil.isEmpty(data.getType())) {
                // Type codes 1, 2 and 3 map to beauty, body care and wellness. Any other code,
                // such as "4", shows the type label with nothing after it.
                String type = "";
                if ("1".equals(data.getType())) {
                    type = "美容";
                } else if ("2".equals(data.getType())) {
                    type = "美体";
                } else if ("3".equals(data.getType())) {
                    type = "养生";
                }
                vh.tv_projectType.setText("类型：" + type);
            }
            if (!MTextUtil.isEmpty(data.getNursingTime())) {
                // The nursing time is shown as given, followed by a minutes unit.
                vh.tv_projectTime.setText("时长：" + data.getNursingTime() + "分钟");
            }
        }
        // All three listeners are rebuilt on each bind so they capture this row's data; each
        // passes a fixed label text as its type argument.
        vh.ll_projectSteps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inte.steps("步骤", data.getId(), data.getName());
            }
        });
        vh.ll_projectProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inte.product("产品", data.getId(), data.getName());
            }
        });
        vh.ll_projectEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit sends the entire data object as JSON, so the receiver gets every field
                // rather than only the id.
                inte.edit("编辑", JsonUtil.toJson(data));
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_img;
        TextView tv_projectName;
        TextView tv_projectState;
        TextView tv_projectPrice;
        TextView tv_projectType;
        TextView tv_projectTime;
        LinearLayout ll_projectSteps;
        LinearLayout ll_projectProduct;
        LinearLayout ll_projectEdit;
    }

    public void setInte(Inte inte) {
        this.inte = inte;
    }

    /**
     * 添加点击事件inteface
     */
    public Inte inte;

    /**
     * Each callback receives a label string naming the action, together with the row's identifying
     * data.
     */
    public interface Inte {
        void steps(String type, String id, String name);

        void product(String type, String id, String name);

        void edit(String type, String editData);

        void stick(String type, String id);
    }
}
