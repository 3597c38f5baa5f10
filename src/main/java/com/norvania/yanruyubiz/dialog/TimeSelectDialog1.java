/*
 * Shows a popup date picker built from three cyclic wheels for year, month and day, opened on
 * today's date, and passes the chosen day to an OnTimeListener as a yyyy-MM-dd string. init
 * inflates the frame and inserts the wheels built by getDataPick, which also seeds curYear and
 * curMonth. Scrolling the year or month wheel updates those fields and rebuilds the day adapter
 * through initDay, so the number of days follows the month's length. Ensure reports the date and
 * closes the popup only when a listener is set, while cancel just closes it.
 */
package com.norvania.yanruyubiz.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.listener.OnTimeListener;
import com.norvania.yanruyubiz.widget.NumericWheelAdapter;
import com.norvania.yanruyubiz.widget.OnWheelScrollListener;
import com.norvania.yanruyubiz.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeSelectDialog1 extends PopupWindow {
    private WheelView year;
    private WheelView month;
    private WheelView day;
    private WheelView year1;
    private WheelView month1;
    private WheelView day1;
    private View view;
    private LayoutInflater inflater = null ;
    private Context context;
    EditText editText;
    /**
     * Static, so one value is shared by every instance, and setTag on any dialog changes what
     * getTag returns for all of them.
     */
    public static int TAG =0;
    String[] labels;
    String label;
    private NumericWheelAdapter numericWheelAdapter1;
    private NumericWheelAdapter numericWheelAdapter2;
    public int mYear = 2016;
    public int mMonth = 5;
    public int mDay = 1;
    /**
     * Year and month the day wheel is sized for. They are set from today in getDataPick and from
     * the wheels after each scroll.
     */
    private int curYear;
    private int curMonth;
    OnTimeListener timeListener;

    public void setOnTimeListener(OnTimeListener timeListener){
        this.timeListener = timeListener;
    }

    public TimeSelectDialog1(Context context){
        this.context = context;
        init(context);

    }

    public void setTag(int tag){
        TAG = tag;
    }
    public int getTag(){
        return TAG;
    }



    private void init(final Context context){
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_time_select, null);
        final Button btn_ensure  = (Button) inflate.findViewById(R.id.btn_ensure);
        final Button btn_cancel  = (Button) inflate.findViewById(R.id.btn_cancel);
        LinearLayout ll_add_wheel = (LinearLayout) inflate.findViewById(R.id.ll_add_wheel);

        ll_add_wheel.addView(getDataPick());

        setContentView(inflate);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);

        btn_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Wheel indices are offsets, so year index 11 means 2025 and month index 0 means
                // January.
                int n_year = year.getCurrentItem() + 2014;
                int n_month = month.getCurrentItem() + 1;

                // Resizes the day wheel to the selected year and month before its index is read
                // for the date.
                initDay(n_year,n_month);

                // Month and day below 10 get a leading zero, so year index 11, month index 2 and
                // day index 4 give 2025-03-05.
                final String date = (year.getCurrentItem() + 2014) + "-"
                        + (month.getCurrentItem() + 1 < 10 ? "0"
                        + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1)) + "-"
                        + ((day.getCurrentItem() + 1 < 10) ? "0" + (day.getCurrentItem() + 1)
                        : (day.getCurrentItem() + 1));
                   // Without a listener the press does nothing and the popup stays open. An
                   // exception from confirm is swallowed, and because dismiss comes after it, the
                   // popup then stays open as well.
                   if (timeListener != null){
                       try {
                           // The listener receives a one-element array holding the date string.
                           String[] array = {date};
                           timeListener.confirm(array);
                           dismiss();
                       } catch (Exception e) {}
                   }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 创建年、月、日选择滚轮，并定位到当前日期
     */
    private View getDataPick() {
        // Today's year, month and day come from formatting the current time as yyyy-MM-dd and
        // splitting on hyphens, so 2025-03-05 gives 2025, 3 and 5.
        long systime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate1 = new Date(systime);
        String str1 = sdf.format(curDate1);
        String[] split1 = str1.split("-");
        Calendar c = Calendar.getInstance();
        c.get(Calendar.YEAR);
        curYear = Integer.parseInt(split1[0]);
        curMonth = Integer.parseInt(split1[1]);
        int curDate = Integer.parseInt(split1[2]);

        view = LayoutInflater.from(context).inflate(R.layout.wheel_date_picker1, null);

        year = (WheelView) view.findViewById(R.id.year);
        // Covers 2014 to 2030, so index equals year minus 2014. This offset must match the 2014
        // used below when positioning and in the ensure handler.
        numericWheelAdapter1 = new NumericWheelAdapter(context, 2014, 2030);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(true);
        year.addScrollingListener(scrollListener);

        month = (WheelView) view.findViewById(R.id.month);
        numericWheelAdapter2= new NumericWheelAdapter(context, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);

        day = (WheelView) view.findViewById(R.id.day);
        // The day adapter depends on year and month, so initDay builds it here and rebuilds it
        // whenever they change.
        initDay(curYear,curMonth);
        day.setCyclic(true);
        day.addScrollingListener(scrollListener);

        year.setVisibleItems(7);
        month.setVisibleItems(7);
        day.setVisibleItems(7);

        // Puts each wheel on today's value, which requires the current year to lie within 2014 to
        // 2030. The day index fits because the day wheel was just sized for the current month.
        year.setCurrentItem(curYear - 2014);
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDate - 1);

        return view;
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
        }
        // Only the year and month wheels change curYear or curMonth. A finished day scroll still
        // rebuilds the day adapter, using unchanged values.
        public void onScrollingFinished(WheelView wheel) {
            int position = wheel.getCurrentItem();
            wheel.getId();

            if (wheel.getId() == R.id.year) {
                // The item text is parsed back to a number, and Integer.parseInt also accepts
                // zero-padded text such as 05.
                curYear = Integer.parseInt(numericWheelAdapter1.getItemText(position) + "");

            } else if (wheel.getId() == R.id.month) {
                curMonth = Integer.parseInt(numericWheelAdapter2.getItemText(position) + "");

            }
            initDay(curYear, curMonth);
        }
    };

    /**
     * 根据年 , 月 获得当月的 日 的最大值
     */
    private int getDay(int year, int month) {
        // Every year divisible by 4 is treated as a leap year, so February has 29 days in 2024 and
        // 28 in 2025.
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        // Months outside the seven 31-day ones and February, that is 4, 6, 9 and 11, get 30 days.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * 初始化day个数
     */
    private void initDay(int year, int month) {
        // Each call replaces the old adapter with a new one from 1 to the month's length, so 2025
        // and 2 give days 01 to 28.
        NumericWheelAdapter numericWheelAdapter=new NumericWheelAdapter(context, 1, getDay(year, month), "%02d");
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }


}
