/*
 * Binds a list of city entries to single-text rows for a selection dialog, one row per entry
 * showing its name. The list is stored by reference, so after the caller changes it,
 * notifyDataSetChanged must be called before the rows update. getView inflates the row layout only
 * when no recycled view is offered, and caches its TextView in a holder kept as the view's tag.
 * Every call then rebinds the text.
 */
package com.norvania.yanruyubiz.adapter.SettingManage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.SettingManage.Citys;

import java.util.List;

/**
 * 添加美容师-选择城市对话框的适配器
 */
public class AddBeauticianCityDialogAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Citys.DataEntity.ListEntity> cityList;

    public AddBeauticianCityDialogAdapter(Context context, List<Citys.DataEntity.ListEntity> cityList) {
        this.inflater = LayoutInflater.from(context);
        this.cityList = cityList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list widget asks for no row views.
        return cityList == null ? 0 : cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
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
            convertView = inflater.inflate(R.layout.adapter_add_beautician_dialog, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Citys.DataEntity.ListEntity city = cityList.get(position);
        // A null entry, a null name or an empty name writes an empty string. Without that, a
        // recycled row would keep the previous city's text.
        if (city != null && city.getName() != null && city.getName().length() > 0) {
            holder.tv_name.setText(city.getName());
        } else {
            holder.tv_name.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
    }
}
