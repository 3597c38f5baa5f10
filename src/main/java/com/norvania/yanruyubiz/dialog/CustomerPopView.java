/*
 * Drop-down list of period labels under an anchor view. Each row shows one string from the
 * caller's list as it is. A tap goes to the caller's OnItemClickListener with the tapped position.
 * showPopupWindow toggles the popup: it opens at the anchor's width, or closes if it is already
 * open.
 */
package com.norvania.yanruyubiz.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;

import java.util.List;

/**
 * 顾客统计时段选择弹窗（近7天/近30天）。点选交给调用方的监听，由调用方收起。
 */
public class CustomerPopView extends PopupWindow {
    private Context context;
    /**
     * Held by reference and read on every getView, so the labels shown are whatever the list holds
     * when a row is drawn.
     */
    private List<String> list;

    public CustomerPopView(Context context, List<String> list, AdapterView.OnItemClickListener itemListener) {
        super(context);
        this.context = context;
        this.list = list;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_customer, null);
        ListView lvCustomer = (ListView) view.findViewById(R.id.lv_customer);
        lvCustomer.setAdapter(new CustomerAdapter());
        // A tap does not close the popup here; the caller's listener must call dismiss.
        lvCustomer.setOnItemClickListener(itemListener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, with a transparent background, so a tap outside or the back key closes it
        // without changing the layout's look.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * 在按钮下方弹出，已弹出时收起
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            // The width is set from the anchor on every opening, replacing the constructor's
            // WRAP_CONTENT.
            setWidth(parent.getWidth());
            showAsDropDown(parent);
        } else {
            dismiss();
        }
    }

    class CustomerAdapter extends BaseAdapter {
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
            // Rows are inflated only when there is no convertView to reuse; only the text changes
            // per row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pop_text, null);
            }
            TextView txtName = (TextView) convertView.findViewById(R.id.txt_name);
            txtName.setText(list.get(position));
            return convertView;
        }
    }
}
