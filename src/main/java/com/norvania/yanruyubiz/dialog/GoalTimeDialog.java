/*
 * Lists time strings in an AlertDialog and reports the tapped one through Click.sure. The
 * constructor calls showDialog, so the dialog is already on screen before setClick can run. The
 * item listener reads click only when a row is tapped, so setting it right after construction is
 * enough. GoalTimeAdapter reads gTimes directly, which means the rows show whichever list was last
 * passed to showDialog. A tap does not close the dialog; the caller closes it with closeDialog.
 */
package com.norvania.yanruyubiz.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.view.MListView;

import java.util.List;

public class GoalTimeDialog extends PopupWindow {
    List<String> gTimes;
    private Activity activity;
    private Click click;
    private MListView mlTime;
    private AlertDialog dialog;

    public GoalTimeDialog(Activity context, List<String> times) {
        activity = context;
        gTimes = times;
        showDialog(times);
    }

    public void showDialog(List<String> times) {
        // The adapter reads this field, so it has to be assigned before the adapter is created
        // below.
        gTimes = times;
        View layout = LayoutInflater.from(activity).inflate(R
                .layout.dialog_goal, null);

        dialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                .create();
        mlTime = (MListView) layout.findViewById(R.id.ml_time);
        GoalTimeAdapter timeAdapter = new GoalTimeAdapter();
        mlTime.setAdapter(timeAdapter);
        mlTime.setOnItemClickListener(Itemlistener);

        dialog.setView(layout);
        dialog.show();
    }

    /**
     * Instance field initializers run before the constructor body, so this listener already exists
     * when the constructor calls showDialog and attaches it.
     */
    AdapterView.OnItemClickListener Itemlistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String time = (String) parent.getItemAtPosition(position);
            click.sure(time);
        }
    };

    public void setClick(Click click) {
        this.click = click;
    }

    public void closeDialog() {
        // dialog is replaced on each showDialog call, so only the latest dialog is cancelled.
        dialog.cancel();
    }

    public interface Click {
        void sure(String time);

        void cancle();
    }

    /**
     * 时间列表适配器
     */
    class GoalTimeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gTimes.size();
        }

        @Override
        public Object getItem(int position) {
            return gTimes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position, because the strings carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoalTimeAdapter.ViewHolder holder;
            // A recycled row keeps its ViewHolder in its tag, so findViewById runs only once per
            // inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R
                        .layout.adapter_goal_time, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txtMouth.setText(gTimes.get(position));
            return convertView;
        }

        class ViewHolder {
            protected TextView txtMouth;

            ViewHolder(View rootView) {
                initView(rootView);
            }

            private void initView(View rootView) {
                txtMouth = (TextView) rootView.findViewById(R.id.txt_mouth);
            }
        }
    }
}
