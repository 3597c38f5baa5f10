/*
 * Shows a list of strings in an AlertDialog as soon as it is constructed, even though the class
 * itself extends PopupWindow. The inner adapter reads the gTimes field directly, so the list last
 * passed to showDialog supplies both the row count and the row text. Tapping a row passes that
 * row's string to Click.sure, and closeDialog cancels the dialog held in the dialog field.
 */
package com.norvania.yanruyubiz.ago.dialog.smanager.aim;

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

/**
 * 显示日期的dialog
 */
public class GoalTimeDialog extends PopupWindow {
    private Activity activity;
    private AlertDialog dialog;
    private MListView mlTime;

    private Click click;
    List<String> gTimes;



    public GoalTimeDialog(Activity context, List<String> gTimes) {
        activity = context;
        this.gTimes = gTimes;
        showDialog(gTimes);

    }

    /**
     * The field is reassigned before the adapter is built because the adapter reads it; each call
     * creates a new AlertDialog and overwrites the dialog field, so closeDialog cancels only the
     * latest one.
     */
    public void showDialog(List<String> gTimes) {
        this.gTimes = gTimes;
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.dialog_goal, null);
        dialog = new AlertDialog.Builder(activity, 3).create();
        mlTime = (MListView) layout.findViewById(R.id.ml_time);
        GoalTimeAdapter timeAdapter = new GoalTimeAdapter();
        mlTime.setAdapter(timeAdapter);
        mlTime.setOnItemClickListener(Itemlistener);
        dialog.setView(layout);
        dialog.show();

    }

    public void setClick(Click click){
        this.click = click;
    }
    public interface  Click{
        void cancle();
        void sure(String mouth);
    }
    AdapterView.OnItemClickListener Itemlistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItemAtPosition returns the adapter's getItem, which is gTimes.get(position);
            // click must already be set through setClick, or this call fails.
            String time = (String) parent.getItemAtPosition(position);
            click.sure(time);

        }
    };



    public void closeDialog() {
        dialog.cancel();
    }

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
            // The position doubles as the row id, since the rows are plain strings with no id of
            // their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in the view tag, so it skips inflating and
            // findViewById; only new rows pay that cost.
            if (convertView == null) {

                convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_goal_time, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txtMouth.setText(gTimes.get(position));
            return convertView;
        }

        /**
         * Caches the row's TextView; one holder is created per inflated row and reused while that
         * row is recycled.
         */
        class ViewHolder {
            protected TextView txtMouth;

            ViewHolder(View rootView) {
                super();
                initView(rootView);
            }

            private void initView(View rootView) {
                txtMouth = (TextView) rootView.findViewById(R.id.txt_mouth);
            }
        }

    }
}
