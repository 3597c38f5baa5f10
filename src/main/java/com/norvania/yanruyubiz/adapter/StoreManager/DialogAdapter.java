/*
 * Lists the beauticians that can be chosen when adding a schedule, each row with a name and a
 * checkbox. The checkbox state is restored from each entity's isselect() on every bind. Clicks are
 * forwarded with the row position to the Click callback set through setClick. The adapter itself
 * never writes the selection back to the entity. The list is held by reference.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StoreManager.PBEnty;

import java.util.List;

/**
 * 排班管理-添加排班对话框中可选美容师的适配器; 勾选框的点击交给 Click
 */
public class DialogAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PBEnty.DataEntity.ListEntity> list;
    /**
     * Null until setClick is called. Until then, checkbox taps only toggle the box visually.
     */
    private Click click;

    public DialogAdapter(Context context, List<PBEnty.DataEntity.ListEntity> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void setClick(Click click) {
        this.click = click;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_pbdialog, null);
            holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PBEnty.DataEntity.ListEntity entity = list.get(position);
        if (entity != null) {
            holder.tv_name.setText(entity.getName() != null ? entity.getName() : "");
            // The checked state comes from the entity each time. If the click handler does not
            // update the entity, the next rebind shows the old state again.
            holder.cb_select.setChecked(entity.isselect());
        }
        // A new listener is attached on every bind, so a recycled row reports its current
        // position, not the one it was created for.
        holder.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    // The clicked checkbox is passed along with the position, so the handler can
                    // read its new checked state.
                    click.click(v, position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        CheckBox cb_select;
        TextView tv_name;
    }

    /**
     * Implemented by the screen that owns the selection state. It is called once per checkbox tap.
     */
    public interface Click {
        void click(View v, int position);
    }
}
