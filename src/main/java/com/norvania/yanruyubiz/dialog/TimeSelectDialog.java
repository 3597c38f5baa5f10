/*
 * A popup with two year-month-day wheel groups, year/month/day for the start and year1/month1/day1
 * for the end, that hands a checked date range to an OnTimeListener. The constructor captures
 * today's date as a yyyy-MM-dd string in str before init builds the view, because getDataPick
 * parses str to set both groups to today. On confirm, the wheel positions are turned back into
 * dates by adding each wheel's base (2014 for years, 1 for months and days). The dates are then
 * checked against today and against each other before being passed on. Cancel just closes the
 * popup.
 */
package com.norvania.yanruyubiz.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.listener.OnTimeListener;
import com.norvania.yanruyubiz.widget.NumericWheelAdapter;
import com.norvania.yanruyubiz.widget.OnWheelScrollListener;
import com.norvania.yanruyubiz.widget.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeSelectDialog extends PopupWindow {
    private LayoutInflater inflater = null;

    private WheelView year, month, day;
    private WheelView year1, month1, day1;
    public int mYear = 2016, mMonth = 5, mDay = 1;
    private Context context;
    private View view;
    EditText editText;
    OnTimeListener timeListener;

    /**
     * Static, so setTag on any instance changes the value that getTag returns for every instance.
     */
    public static int TAG = 0;

    public void setOnTimeListener(OnTimeListener timeListener) {
        this.timeListener = timeListener;
    }

    public void setTag(int tag) {
        this.TAG = tag;
    }

    public int getTag() {
        return TAG;
    }
    String str;
    String[] str1;
    public TimeSelectDialog(Context context) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // For example, "2016-05-01". Both the wheel setup and the "not after today" checks read
        // this value.
        str = formatter.format(curDate);
        this.context = context;
        init(context);

    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time_select, null);
        Button btn_ensure = (Button) view.findViewById(R.id.btn_ensure);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        LinearLayout ll_add_wheel = (LinearLayout) view.findViewById(R.id.ll_add_wheel);
        // getDataPick assigns all six wheel fields, which the confirm handler below reads.
        ll_add_wheel.addView(getDataPick());

        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置互动
        setFocusable(true);
        //设置背景
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);

        btn_ensure.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int n_year = year.getCurrentItem() + 2014;// 年
                int n_month = month.getCurrentItem() + 1;// 月
                initDay(n_year, n_month);
                // Each wheel index is turned back into a value and zero-padded. For example, year
                // item 2, month item 4 and day item 0 give "2016-05-01".
                String startDate = new StringBuilder()
                        .append((year.getCurrentItem() + 2014)).append("-")
                        .append(((month.getCurrentItem() + 1) < 10) ? "0" + (month.getCurrentItem() + 1)
                                : (month.getCurrentItem() + 1))
                        .append("-")
                        .append(((day.getCurrentItem() + 1) < 10) ? "0" + (day.getCurrentItem() + 1)
                                : (day.getCurrentItem() + 1)).toString();
                String endDate = new StringBuilder()
                        .append((year1.getCurrentItem() + 2014)).append("-")
                        .append(((month1.getCurrentItem() + 1) < 10) ? "0" + (month1.getCurrentItem() + 1)
                                : (month1.getCurrentItem() + 1))
                        .append("-")
                        .append(((day1.getCurrentItem() + 1) < 10) ? "0" + (day1.getCurrentItem() + 1)
                                : (day1.getCurrentItem() + 1)).toString();
                // Without a listener, a confirm tap does nothing and the popup stays open.
                if (timeListener != null) {
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    // With strict parsing, a date that does not exist throws into the catch below,
                    // so that tap has no effect.
                    df.setLenient(false);
                    try {
                        Date d1 = df.parse(startDate);
                        Date d2 = df.parse(endDate);
                        Date d3 = df.parse(str);
                        // The difference is counted in whole days, because all three dates parse
                        // to midnight and are divided by 86,400,000 ms. For example, today
                        // 2016-05-10 and an end of 2016-05-12 give -2, so the end date is
                        // rejected.
                        long diff = (d3.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24);
                        if(diff>=0){
                            // The time suffix makes the end date cover its whole day. It is added
                            // before the array is built, so the listener receives the suffixed
                            // string.
                            endDate+=" 23:59:59";
                            String [] strings = {startDate,endDate};
                            // confirm runs once, only after every check passes, and the popup
                            // then closes.
                            long diff1 = (d3.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24);
                            if(diff1>=0){
                                // The end may equal the start, since a difference of 0 passes.
                                long diff2 = (d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24);
                                if(diff2>=0){
                                    timeListener.confirm(strings);
                                    dismiss();
                                }else{
                                    Toast.makeText(context,"开始时间不能小于结束时间",Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Toast.makeText(context,"开始时间不能高于当前时间",Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            Toast.makeText(context,"结束时间不能高于当前时间",Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                    }


                }
            }
        });

        btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
    }
    /**
     * 获取日期选择器
     */
    private View getDataPick() {
        // The current year is the upper bound of the year wheels. In 2016, for example, they list
        // 2014 to 2016, which is three items.
        Calendar c = Calendar.getInstance(); // 获取当前Calendar的实例
        int norYear = c.get(Calendar.YEAR); // 获取当前年份

        // For example, "2016-05-01" splits into "2016", "05" and "01", and parseInt turns these
        // into 2016, 5 and 1.
        str1 = str.split("-");
        int curYear = Integer.parseInt(str1[0]);
        int  curMonth=Integer.parseInt(str1[1]);
        int  curDate=Integer.parseInt(str1[2]);
        view = LayoutInflater.from(context).inflate(R.layout.wheel_date_picker, null);


        year = (WheelView) view.findViewById(R.id.year);
        year1 = (WheelView)view.findViewById(R.id.year1);
        // One adapter instance serves both year wheels, so they always offer the same range.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(context, 2014, norYear);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(true);
        year.addScrollingListener(scrollListener);
        year1.setViewAdapter(numericWheelAdapter1);
        year1.setCyclic(true);
        year1.addScrollingListener(scrollListener);


        month = (WheelView) view.findViewById(R.id.month);
        month1 = (WheelView)view.findViewById(R.id.month1);
        // The "%02d" format shows the months as 01 to 12.
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(context, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);
        month1.setViewAdapter(numericWheelAdapter2);
        month1.setCyclic(true);
        month1.addScrollingListener(scrollListener);

        day = (WheelView) view.findViewById(R.id.day);
        day1 = (WheelView)view.findViewById(R.id.day1);
        // The day wheels always list 1–31 whatever the month, so a date like 2016-02-31 can be
        // chosen. The strict parse on confirm rejects it.
        initDay(curYear, curMonth);
        day.setCyclic(true);
        day.addScrollingListener(scrollListener);
        day1.setCyclic(true);
        day1.addScrollingListener(scrollListener);

        // Each wheel shows seven rows at a time.
        year.setVisibleItems(7);
        month.setVisibleItems(7);
        day.setVisibleItems(7);
        year1.setVisibleItems(7);
        month1.setVisibleItems(7);
        day1.setVisibleItems(7);
        // An index is the value minus the wheel's base. For example, 2016 becomes index 2, May
        // becomes 4 and day 1 becomes 0.
        year.setCurrentItem(curYear - 2014);// 初始化时显示的数据
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDate - 1);
        year1.setCurrentItem(curYear - 2014);// 初始化时显示的数据
        month1.setCurrentItem(curMonth - 1);
        day1.setCurrentItem(curDate - 1);
        return view;
    }

    /**
     * 通过年份与月份判断是多少号
     *
     * @param year
     * @param month
     * @return
     */
    private int getDay(int year, int month) {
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

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
        }
    };

    /**
     * Puts one new "%02d" adapter, labelled with the day character, on both day wheels. This must
     * run after day and day1 are assigned in getDataPick.
     */
    private void initDay(int year, int month) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(context, 1, 31, "%02d");
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
        day1.setViewAdapter(numericWheelAdapter);

    }

}
