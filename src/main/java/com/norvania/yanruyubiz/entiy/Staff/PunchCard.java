/*
 * Plain holder for one day's punch record, with a getter and setter for each of day, time and
 * status, so it can be filled by parsing or built in code.
 */
package com.norvania.yanruyubiz.entiy.Staff;

/**
 * 一天的打卡记录（PunchData 的 list 元素）
 */
public class PunchCard {
    //日期
    private String day;
    //打卡时间
    private String time;
    //状态 0正常 1迟到 2休息 3未打卡 4请假
    private String type;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the status as text, so compare it against "1" rather than the int 1.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
