/*
 * Shows a popup with two 24-hour TimePickers, the first holding a start time and the second an end
 * time, and reports them to a listener as one range string. The constructor builds and wires the
 * whole view at once, so a caller only needs to register a TimeListene with setTimeListene before
 * the submit button is pressed. On submit the start must be strictly earlier than the end.
 * Otherwise a short toast is shown and nothing is reported.
 */
package com.norvania.yanruyubiz.ago.dialog.smanager.paiban;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TimePicker;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;

public class TimeDialog extends PopupWindow {
    String[] hourArrayString = null;
    private View view;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Must be set before the submit button is pressed, because the click handler calls it
     * directly.
     */
    TimeListene timeListene;

    public TimeDialog(Context context) {

        this.context = context;

        initview(context);
    }

    public void setTimeListene(TimeListene timeListene) {
        this.timeListene = timeListene;
    }

    @SuppressLint("WrongViewCast")
    public void initview(final Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.timedialog, null);
        final TimePicker minute_pv = (TimePicker) view.findViewById(R.id.minute_pv);
        final TimePicker minute = (TimePicker) view.findViewById(R.id.minute);
        minute_pv.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//TimePicker选择器禁止键盘弹出
        minute.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//TimePicker选择器禁止键盘弹出
        minute_pv.setIs24HourView(true);
        minute.setIs24HourView(true);
        Button btn_submit = (Button) view.findViewById(R.id.btn_submit);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equal hours fall through to a minute comparison, and identical times such as
                // 10:15 to 10:15 do not count as earlier, so they end in the toast.
                if (minute_pv.getCurrentHour() == minute.getCurrentHour()) {
                    if (minute_pv.getCurrentMinute() < minute.getCurrentMinute()) {
                        String ss;
                        // Only minutes are zero-padded, not hours, so a start of 9:05 and an end
                        // of 17:30 produce 9:05-17:30.
                        if (minute_pv.getCurrentMinute() < 10) {
                            ss = String.valueOf(minute_pv.getCurrentHour() + ":0" + minute_pv.getCurrentMinute());
                        } else {
                            ss = String.valueOf(minute_pv.getCurrentHour() + ":" + minute_pv.getCurrentMinute());
                        }
                        String ss1;
                        if (minute.getCurrentMinute() < 10) {
                            ss1 = String.valueOf(minute.getCurrentHour() + ":0" + minute.getCurrentMinute());
                        } else {
                            ss1 = String.valueOf(minute.getCurrentHour() + ":" + minute.getCurrentMinute());
                        }
                        // The popup stays open after reporting, because nothing here calls
                        // dismiss.
                        timeListene.Timelister(ss + "-" + ss1);
                    } else {
                        Toast.makeText(context, "开始时间必须小于结束时间", Toast.LENGTH_SHORT).show();
                    }
                } else if (minute_pv.getCurrentHour() < minute.getCurrentHour()) {
                    String ss;
                    if (minute_pv.getCurrentMinute() < 10) {
                        ss = String.valueOf(minute_pv.getCurrentHour() + ":0" + minute_pv.getCurrentMinute());
                    } else {
                        ss = String.valueOf(minute_pv.getCurrentHour() + ":" + minute_pv.getCurrentMinute());
                    }
                    String ss1;
                    if (minute.getCurrentMinute() < 10) {
                        ss1 = String.valueOf(minute.getCurrentHour() + ":0" + minute.getCurrentMinute());
                    } else {
                        ss1 = String.valueOf(minute.getCurrentHour() + ":" + minute.getCurrentMinute());
                    }
                    timeListene.Timelister(ss + "-" + ss1);
                } else {
                    Toast.makeText(context, "开始时间必须小于结束时间", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Callback for the chosen range: start and end joined by a hyphen, each written as hour,
     * colon, then a two-digit minute.
     */
    public interface TimeListene {
        public void Timelister(String time);

    }


}
