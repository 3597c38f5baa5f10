/*
 * Builds the whole dialog in code inside the constructor, so setTye can be called before
 * showDateChooseDialog. Five cyclic numeric wheels sit in a row, and their item indices map to
 * values by fixed offsets: the year from startYear, month and day from 1, hour and minute from 0.
 * The day wheel's adapter is rebuilt whenever the year or month wheel stops, so the number of days
 * matches that month. 确定 formats the indices into text and hands it over, and 取消 only closes the
 * dialog.
 */
package com.norvania.yanruyubiz.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.widget.NumericWheelAdapter;
import com.norvania.yanruyubiz.widget.OnWheelScrollListener;
import com.norvania.yanruyubiz.widget.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog with year, month, day, hour and minute wheels, opening on the current time.
 * 确定 hands the time to DateChooseInterface as "yyyy-MM-dd HH:mm", with whether the 长期
 * (long-term) box was ticked; setTye sets the title and whether that box is shown.
 */
public class DateChooseWheelViewDialog {

    private final Context context;
    private final DateChooseInterface dateChooseInterface;
    private final Dialog dialog;
    /**
     * Last year; the year wheel spans startYear to startYear + 2, that is last, this and next
     * year.
     */
    private final int startYear;
    private TextView titleView;
    private CheckBox longTimeBox;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    public interface DateChooseInterface {
        void getDateTime(String time, boolean longTimeChecked);
    }

    public DateChooseWheelViewDialog(Context context, DateChooseInterface dateChooseInterface) {
        this.context = context;
        this.dateChooseInterface = dateChooseInterface;
        startYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createContentView());
        Window window = dialog.getWindow();
        if (window != null) {
            // Placed at the bottom of the screen at full width, like a sheet.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * @param title        对话框标题, empty for the default "选择时间"
     * @param showLongTime 是否显示"长期"选项
     */
    public void setTye(String title, boolean showLongTime) {
        titleView.setText(TextUtils.isEmpty(title) ? "选择时间" : title);
        longTimeBox.setVisibility(showLongTime ? View.VISIBLE : View.GONE);
        // A hidden box is also unticked, so an earlier tick is not reported while the box cannot
        // be seen.
        if (!showLongTime) {
            longTimeBox.setChecked(false);
        }
    }

    public void showDateChooseDialog() {
        dialog.show();
    }

    private View createContentView() {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = createButton("取消", padding);
        titleView = new TextView(context);
        titleView.setText("选择时间");
        titleView.setTextSize(16);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        TextView sure = createButton("确定", padding);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(sure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setPadding(padding, 0, padding, 0);
        // Weights of 3:2:2:2:2 give the year, whose numbers are longer, the widest column.
        yearWheel = createWheel(wheels, startYear, startYear + 2, null, "年", 3);
        monthWheel = createWheel(wheels, 1, 12, "%02d", "月", 2);
        dayWheel = createWheel(wheels, 1, 31, "%02d", "日", 2);
        hourWheel = createWheel(wheels, 0, 23, "%02d", "时", 2);
        minuteWheel = createWheel(wheels, 0, 59, "%02d", "分", 2);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        longTimeBox = new CheckBox(context);
        longTimeBox.setText("长期");
        longTimeBox.setVisibility(View.GONE);
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boxParams.leftMargin = padding;
        boxParams.bottomMargin = padding;
        root.addView(longTimeBox, boxParams);

        Calendar c = Calendar.getInstance();
        yearWheel.setCurrentItem(c.get(Calendar.YEAR) - startYear);
        // The month wheel's index equals Calendar.MONTH, which counts from 0.
        monthWheel.setCurrentItem(c.get(Calendar.MONTH));
        // Runs before the day is set, so the day wheel already has the current month's length and
        // today's index fits within it.
        updateDays();
        dayWheel.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        hourWheel.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setCurrentItem(c.get(Calendar.MINUTE));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns indices back into values: year index 1 becomes startYear + 1, month and
                // day index 0 become 01, and hour and minute indices are the values themselves.
                String time = String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", getYear(), getMonth(),
                        dayWheel.getCurrentItem() + 1, hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
                if (dateChooseInterface != null) {
                    dateChooseInterface.getDateTime(time, longTimeBox.isChecked());
                }
                dialog.dismiss();
            }
        });
        return root;
    }

    private TextView createButton(String text, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(15);
        button.setTextColor(Color.parseColor("#FF6F8E"));
        button.setPadding(padding * 2, padding, padding * 2, padding);
        return button;
    }

    private WheelView createWheel(LinearLayout parent, int min, int max, String format, String label, int weight) {
        WheelView wheel = new WheelView(context);
        // Without a format, numbers are shown as they are, which suits the year; the other wheels
        // are padded to two digits.
        NumericWheelAdapter adapter = format == null
                ? new NumericWheelAdapter(context, min, max)
                : new NumericWheelAdapter(context, min, max, format);
        adapter.setLabel(label);
        wheel.setViewAdapter(adapter);
        // Cyclic, so scrolling past the last item wraps to the first, for example from minute 59
        // to 00.
        wheel.setCyclic(true);
        wheel.setVisibleItems(7);
        wheel.addScrollingListener(scrollListener);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return wheel;
    }

    private int getYear() {
        return yearWheel.getCurrentItem() + startYear;
    }

    private int getMonth() {
        return monthWheel.getCurrentItem() + 1;
    }

    //年月变化时更新当月天数
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // clear() drops the fields of the current time, so only the year, month and day set next
        // decide the month's length.
        c.clear();
        c.set(getYear(), getMonth() - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int current = dayWheel.getCurrentItem();
        NumericWheelAdapter adapter = new NumericWheelAdapter(context, 1, days, "%02d");
        adapter.setLabel("日");
        dayWheel.setViewAdapter(adapter);
        // Keeps the chosen day where it still exists. Example: after day 31 was picked, a 30-day
        // month turns index 30 into 29 (day 30), and going back to a 31-day month keeps day 30.
        dayWheel.setCurrentItem(Math.min(current, days - 1));
    }

    private final OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Only the year and month change the number of days; the hour and minute wheels need
            // nothing here.
            if (wheel == yearWheel || wheel == monthWheel) {
                updateDays();
            }
        }
    };
}
