/*
 * Builds a full-width dialog pinned to the bottom of the screen, with a 取消/确定 bar above three
 * cyclic number wheels for year, month and day. The constructor builds the views once, so repeated
 * showDateChooseDialog calls reuse the same dialog and keep the last wheel positions. When
 * scrolling finishes on the year or month wheel, the shared scroll listener rebuilds the day wheel
 * so that it holds exactly the days of that month. The wheels' item indices are turned into a date
 * only when 确定 is tapped, and either button dismisses the dialog.
 */
package com.norvania.yanruyubiz.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.widget.NumericWheelAdapter;
import com.norvania.yanruyubiz.widget.OnWheelScrollListener;
import com.norvania.yanruyubiz.widget.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog with year, month and day wheels (e.g. a birthday); 确定 hands the date to
 * DateChooseInterface as "yyyy-MM-dd".
 */
public class DateWheelViewDialog {

    /**
     * Year index 0 maps to this year, so getYear adds it and the default selection subtracts it.
     */
    private static final int START_YEAR = 1900;

    private final Context context;
    private final DateChooseInterface dateChooseInterface;
    private final Dialog dialog;
    /**
     * Assigned in createContentView, which the constructor runs before anything can read these
     * fields.
     */
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    public interface DateChooseInterface {
        void getDateTime(String time);
    }

    public DateWheelViewDialog(Context context, DateChooseInterface dateChooseInterface) {
        this.context = context;
        this.dateChooseInterface = dateChooseInterface;
        dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createContentView());
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity and MATCH_PARENT width make the dialog span the screen at the bottom;
            // if the window is null, the default placement is kept.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showDateChooseDialog() {
        dialog.show();
    }

    private View createContentView() {
        float density = context.getResources().getDisplayMetrics().density;
        // 12dp in pixels, e.g. 36 px at density 3; the buttons use twice this horizontally.
        int padding = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = createButton("取消", padding);
        TextView title = new TextView(context);
        title.setText("选择日期");
        title.setTextSize(16);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        TextView sure = createButton("确定", padding);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 lets the title fill the space between the two buttons, so its
        // centred text sits in the middle.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(sure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The current year is the last item of the year wheel, so no future year can be picked.
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setPadding(padding, 0, padding, padding);
        yearWheel = createWheel(wheels, START_YEAR, curYear, null, "年");
        monthWheel = createWheel(wheels, 1, 12, "%02d", "月");
        // The 31-day adapter only fills the layout here; updateDays below replaces it once year
        // and month are set.
        dayWheel = createWheel(wheels, 1, 31, "%02d", "日");
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 默认显示1990-01-01
        yearWheel.setCurrentItem(Math.min(1990, curYear) - START_YEAR);
        monthWheel.setCurrentItem(0);
        // Must run after the year and month wheels are positioned, since it reads them to count
        // the days; for 1990-01 it gives 31.
        updateDays();
        dayWheel.setCurrentItem(0);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locale.CHINA keeps the digits independent of the device locale; year index 90,
                // month index 1 and day index 27 give "1990-02-28".
                String time = String.format(Locale.CHINA, "%04d-%02d-%02d", getYear(), getMonth(),
                        dayWheel.getCurrentItem() + 1);
                // A null callback is allowed; 确定 then only closes the dialog.
                if (dateChooseInterface != null) {
                    dateChooseInterface.getDateTime(time);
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

    /**
     * Wheels wrap around from max to min; a null format leaves the adapter's plain numbers (the
     * year); weight 1 with zero width gives three equal columns, and all three share
     * scrollListener.
     */
    private WheelView createWheel(LinearLayout parent, int min, int max, String format, String label) {
        WheelView wheel = new WheelView(context);
        NumericWheelAdapter adapter = format == null
                ? new NumericWheelAdapter(context, min, max)
                : new NumericWheelAdapter(context, min, max, format);
        adapter.setLabel(label);
        wheel.setViewAdapter(adapter);
        wheel.setCyclic(true);
        wheel.setVisibleItems(7);
        wheel.addScrollingListener(scrollListener);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private int getYear() {
        return yearWheel.getCurrentItem() + START_YEAR;
    }

    private int getMonth() {
        return monthWheel.getCurrentItem() + 1;
    }

    //年月变化时更新当月天数
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() drops the current time fields so only year, month (zero-based, hence minus one)
        // and day 1 count; getActualMaximum then gives the month length, e.g. 29 for 2000-02 and
        // 28 for 1900-02.
        c.set(getYear(), getMonth() - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The selected index is kept and clamped: day 31 (index 30) followed by a move to February
        // 2001 gives min(30, 27) = 27, i.e. day 28.
        int current = dayWheel.getCurrentItem();
        // A new adapter is built on every call because the range of days changes.
        NumericWheelAdapter adapter = new NumericWheelAdapter(context, 1, days, "%02d");
        adapter.setLabel("日");
        dayWheel.setViewAdapter(adapter);
        dayWheel.setCurrentItem(Math.min(current, days - 1));
    }

    /**
     * Only finished scrolls trigger an update, so the day wheel may still list 31 days while the
     * year or month wheel is moving.
     */
    private final OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Scrolls of the day wheel itself never change the month length, so they are ignored.
            if (wheel == yearWheel || wheel == monthWheel) {
                updateDays();
            }
        }
    };
}
