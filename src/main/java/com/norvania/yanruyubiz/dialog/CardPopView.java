/*
 * Drop-down list of months under an anchor view. Each row is a server time string turned into
 * display text by TimeUtil.TToString. A tap goes to the caller's OnItemClickListener, which gets
 * the tapped position and looks the value up in its own list. showPopupWindow toggles the popup:
 * it opens at the anchor's width, or closes if it is already open.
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
import com.norvania.yanruyubiz.util.TimeUtil;

import java.util.List;

/**
 * 考勤月份选择弹窗。列表项是服务端给的原始时间串，显示为"yyyy-MM"；点选交给调用方的监听。
 */
public class CardPopView extends PopupWindow {
    private Context context;
    /**
     * Held by reference and read on every getView; the popup keeps no copy of its own.
     */
    private List<String> times;

    public CardPopView(Context context, List<String> times, AdapterView.OnItemClickListener itemListener) {
        super(context);
        this.context = context;
        this.times = times;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_card_month, null);
        ListView lvMonth = (ListView) view.findViewById(R.id.lv_month);
        lvMonth.setAdapter(new MonthAdapter());
        // The popup does not close itself on a tap; the caller's listener has to call dismiss.
        lvMonth.setOnItemClickListener(itemListener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, with a background set, so a tap outside or the back key closes it; the
        // transparent colour leaves the layout's own look.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * 在按钮下方弹出，已弹出时收起
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            // The width is taken from the anchor each time the popup opens, replacing the
            // constructor's WRAP_CONTENT.
            setWidth(parent.getWidth());
            showAsDropDown(parent);
        } else {
            dismiss();
        }
    }

    class MonthAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return times.size();
        }

        @Override
        public Object getItem(int position) {
            return times.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and reused through convertView; only the text is reset.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_card_month, null);
            }
            TextView txtMonth = (TextView) convertView.findViewById(R.id.txt_month);
            txtMonth.setText(TimeUtil.TToString(times.get(position)));
            return convertView;
        }
    }
}
