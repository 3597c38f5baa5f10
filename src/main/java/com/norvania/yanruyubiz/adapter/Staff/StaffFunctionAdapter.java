/*
 * Fills a grid of function tabs, each showing a name and an image loaded with Glide. A red dot
 * appears on the tab whose type is "XX" while the unread flag equals "1". The flag is held in the
 * adapter and changed through setUnread, which redraws the grid. Each tab is rebound from its
 * entity on every getView call, including the dot's visibility. Recycled cells therefore never
 * keep a stale dot.
 */
package com.norvania.yanruyubiz.adapter.Staff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Staff.MainEnty;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 员工首页功能格子的适配器; 有未读消息时在消息(XX)格子上显示红点
 */
public class StaffFunctionAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<MainEnty.DataEntity.TabsEntity> list;
    /**
     * "1" 有未读消息, "0" 没有
     */
    private String unread = "0";

    public StaffFunctionAdapter(Context context, List<MainEnty.DataEntity.TabsEntity> list) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * 设置未读消息标记并刷新
     */
    public void setUnread(String unread) {
        // Accepts any string. Only "1" later shows the dot; null, "0" or any other value hides it.
        this.unread = unread;
        // The flag is not part of the tab data, so visible cells must be rebound to pick up the
        // change.
        notifyDataSetChanged();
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
            convertView = inflater.inflate(R.layout.adapter_staff_function, null);
            holder.img_function = (ImageView) convertView.findViewById(R.id.img_function);
            holder.txt_function = (TextView) convertView.findViewById(R.id.txt_function);
            // Kept as a plain View because only its visibility is changed.
            holder.img_point = convertView.findViewById(R.id.img_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MainEnty.DataEntity.TabsEntity tab = list.get(position);
        if (tab != null) {
            holder.txt_function.setText(tab.getName() != null ? tab.getName() : "");
            // An empty or missing image URL loads the placeholder directly, replacing the image
            // left in a recycled cell.
            if (tab.getImgUrl() != null && tab.getImgUrl().length() > 0) {
                Glide.with(mContext).load(tab.getImgUrl()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_function);
            } else {
                Glide.with(mContext).load(R.mipmap.yry_zhanweitu).into(holder.img_function);
            }
            // Both conditions are checked with the literal first, so a null tab type or a null
            // unread value simply hides the dot.
            if ("XX".equals(tab.getTabType()) && "1".equals(unread)) {
                holder.img_point.setVisibility(View.VISIBLE);
            } else {
                holder.img_point.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img_function;
        TextView txt_function;
        View img_point;
    }
}
