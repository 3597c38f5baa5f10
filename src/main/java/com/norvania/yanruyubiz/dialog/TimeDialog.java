/*
 * Lets the user pick a time range within one day on two pickers. On submit it checks that the
 * start is strictly earlier than the end, then passes the range on as text. The constructor stores
 * the context used for toasts and inflates everything through initview. The submit handler reads
 * both pickers only when it is clicked. setTimeListene must be called before a valid range is
 * submitted, because the range is delivered without a null check. The popup stays open after a
 * successful submit, so closing it is up to the listener or the caller.
 */
package com.norvania.yanruyubiz.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TimePicker;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;

/**
 * Popup with two 24-hour TimePickers, startPicker for the start and endPicker for the end. It
 * reports the range to TimeListene.
 */
public class TimeDialog extends PopupWindow {

    /**
     * Receives the range; null until setTimeListene is called.
     */
    TimeListene timeListene;
    private View view;
    private LayoutInflater inflater;

    public void setTimeListene(TimeListene timeListene) {
        this.timeListene = timeListene;
    }

    public TimeDialog(Context context) {
        super();
        this.context=context;
        initview(context);
    }
    private Context context;
    String [] hourArrayString=null;

    public void initview(final Context context) {
        // Inflated with a null parent, so the popup's own width and height decide its size.
        this.view= LayoutInflater.from(context).inflate(R.layout.timedialog, null);
        final TimePicker startPicker = (TimePicker) view.findViewById(R.id.minute_pv);
        final TimePicker endPicker = (TimePicker) view.findViewById(R.id.minute);
        startPicker.setIs24HourView(true);
        endPicker.setIs24HourView(true);
        Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置互动
        setFocusable(true);
        //设置背景
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String start;
                String end;
                // When the hours are equal, the minutes decide. Equal times such as 9:30 to 9:30
                // are rejected, so the range is never empty.
                if (startPicker.getCurrentHour() == endPicker.getCurrentHour()){
                    if (startPicker.getCurrentMinute() < endPicker.getCurrentMinute()){

                        // Minutes below 10 get a leading zero, but hours do not. For example, hour
                        // 9 and minute 5 give "9:05", and 14:30 stays "14:30".
                        if (startPicker.getCurrentMinute()<10){
                             start = String.valueOf(startPicker.getCurrentHour()+":0"+startPicker.getCurrentMinute());
                        }else{
                            start = String.valueOf(startPicker.getCurrentHour()+":"+startPicker.getCurrentMinute());
                        }
                        if (endPicker.getCurrentMinute()<10){
                             end = String.valueOf(endPicker.getCurrentHour()+":0"+endPicker.getCurrentMinute());
                        }else{
                            end=String.valueOf(endPicker.getCurrentHour()+":"+endPicker.getCurrentMinute());
                        }
                        // Delivers "start-end", for example "9:05-14:30".
                        timeListene.Timelister(start+"-"+end);
                    }else{
                        Toast.makeText(context,"开始时间必须小于结束时间",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // When the hours differ, only the hours are compared. For example, 8:50 to
                    // 9:10 passes even though 50 is greater than 10.
                    if (startPicker.getCurrentHour() < endPicker.getCurrentHour()){
                        if (startPicker.getCurrentMinute()<10){
                             start = String.valueOf(startPicker.getCurrentHour()+":0"+startPicker.getCurrentMinute());
                        }else{
                            start = String.valueOf(startPicker.getCurrentHour()+":"+startPicker.getCurrentMinute());
                        }
                        if (endPicker.getCurrentMinute()<10){
                             end = String.valueOf(endPicker.getCurrentHour()+":0"+endPicker.getCurrentMinute());
                        }else{
                            end=String.valueOf(endPicker.getCurrentHour()+":"+endPicker.getCurrentMinute());
                        }
                        timeListene.Timelister(start+"-"+end);
                    }else{
                        Toast.makeText(context,"开始时间必须小于结束时间",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Callback for a valid range, which arrives as a single "H:mm-H:mm" string.
     */
    public interface TimeListene{
        public void Timelister(String time);
    }
}
