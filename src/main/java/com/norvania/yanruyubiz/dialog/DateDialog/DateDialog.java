/*
 * Bottom sheet with year, month and day wheels. The constructor fills the wheels from the given
 * date through initWheels and parse. When the year or month wheel stops, the day wheel is rebuilt
 * for that month's length and its day is clamped. The OK button builds the result from the wheel
 * positions with getDate. Wheel positions are offsets: the year index is the year minus
 * START_YEAR, and the month and day indexes are the value minus one.
 */
package com.norvania.yanruyubiz.dialog.DateDialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.widget.NumericWheelAdapter;
import com.norvania.yanruyubiz.widget.OnWheelScrollListener;
import com.norvania.yanruyubiz.widget.WheelView;

import java.util.Calendar;

/**
 * 年、月、日滚轮选择日期的底部弹窗（入职时间、生日）。
 * 打开时定位到传入的日期（"yyyy-MM-dd"，为空或不合法时为今天），确定后以 "yyyy-MM-dd" 回调 OnClick.confirm 并收起。
 */
public class DateDialog extends PopupWindow {
    /**
     * The lowest year offered on the wheel and accepted by parse; 1995 sits at year index 95.
     */
    private static final int START_YEAR = 1900;

    private Activity context;
    private WheelView wheelYear, wheelMonth, wheelDay;
    /**
     * The last year on the year wheel: the current year, or the given year when that is later.
     */
    private int endYear;
    private OnClick onClick;

    public interface OnClick {
        void confirm(String date);
    }

    public DateDialog(Activity context, String date) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date, null);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_date_cancel);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_date_ok);
        wheelYear = (WheelView) view.findViewById(R.id.wheel_year);
        wheelMonth = (WheelView) view.findViewById(R.id.wheel_month);
        wheelDay = (WheelView) view.findViewById(R.id.wheel_day);
        initWheels(date);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.confirm(getDate());
                }
                // Closes whether or not a callback is set.
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    private void initWheels(String date) {
        Calendar c = Calendar.getInstance();
        endYear = c.get(Calendar.YEAR);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int[] given = parse(date);
        // A missing or invalid date keeps today's values; a valid later year stretches the wheel
        // so that it can be shown.
        if (given != null) {
            year = given[0];
            month = given[1];
            day = given[2];
            if (year > endYear) {
                endYear = year;
            }
        }

        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(context, START_YEAR, endYear);
        yearAdapter.setLabel("年");
        wheelYear.setViewAdapter(yearAdapter);
        wheelYear.setVisibleItems(5);
        wheelYear.addScrollingListener(scrollListener);

        // Month and day show two digits, for example 03.
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
        monthAdapter.setLabel("月");
        wheelMonth.setViewAdapter(monthAdapter);
        wheelMonth.setCyclic(true);
        wheelMonth.setVisibleItems(5);
        wheelMonth.addScrollingListener(scrollListener);

        // The day wheel gets no scroll listener; its adapter comes from initDay, which needs the
        // year and month first.
        wheelDay.setCyclic(true);
        wheelDay.setVisibleItems(5);

        wheelYear.setCurrentItem(year - START_YEAR);
        wheelMonth.setCurrentItem(month - 1);
        initDay(year, month);
        // Set after initDay so that the adapter for that month is already in place.
        wheelDay.setCurrentItem(day - 1);
    }

    /**
     * "yyyy-MM-dd" → {年, 月, 日}；不合法时为 null
     */
    private int[] parse(String date) {
        if (date == null) {
            return null;
        }
        // Only the first three dash-separated parts are read, so "2020-01-05-x" passes, while a
        // time after the day, as in "2020-01-05 10:00", fails the number parse and gives null.
        String[] parts = date.trim().split("-");
        if (parts.length < 3) {
            return null;
        }
        try {
            int y = Integer.parseInt(parts[0].trim());
            int m = Integer.parseInt(parts[1].trim());
            int d = Integer.parseInt(parts[2].trim());
            // The day is checked against the real month length: "2021-02-29" gives null because
            // February 2021 has 28 days.
            if (y < START_YEAR || m < 1 || m > 12 || d < 1 || d > getDays(y, m)) {
                return null;
            }
            return new int[]{y, m, d};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Reads the old day before initDay replaces the adapter, then clamps it: 31 January
            // scrolled to February 2021 becomes 28, at index 27.
            int day = wheelDay.getCurrentItem() + 1;
            int year = wheelYear.getCurrentItem() + START_YEAR;
            int month = wheelMonth.getCurrentItem() + 1;
            initDay(year, month);
            wheelDay.setCurrentItem(Math.min(day, getDays(year, month)) - 1);
        }
    };

    private void initDay(int year, int month) {
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1, getDays(year, month), "%02d");
        dayAdapter.setLabel("日");
        wheelDay.setViewAdapter(dayAdapter);
    }

    private int getDays(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() first, so that only the year and month are set and the day is 1; a leftover day
        // from today, such as 31, could push the date into the next month before the maximum is
        // taken.
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private String getDate() {
        int year = wheelYear.getCurrentItem() + START_YEAR;
        int month = wheelMonth.getCurrentItem() + 1;
        // Clamped again in case OK is tapped before a scroll has finished and the day wheel still
        // holds a day from a longer month.
        int day = Math.min(wheelDay.getCurrentItem() + 1, getDays(year, month));
        // Pads the month and day: 2021, 3, 7 gives "2021-03-07".
        return year + "-" + (month < 10 ? "0" + month : "" + month) + "-" + (day < 10 ? "0" + day : "" + day);
    }
}
