/*
 * Holds one day's attendance summary: counts of late, missed-punch and leave cases as strings,
 * plus the list of PunchCard objects for that day.
 */
package com.norvania.yanruyubiz.entiy.Staff;

import java.util.List;

public class PunchData {
    private String day;
    /**
     * The three counts are stored apart from list and are not recomputed from it, so a caller who
     * changes one must update the other.
     */
    private String lateNumber;
    private String notPunchNumber;

    private String leaveNumber;

    private List<PunchCard> list;


    public String getLeaveNumber() {
        return leaveNumber;
    }

    public void setLeaveNumber(String leaveNumber) {
        this.leaveNumber = leaveNumber;
    }

    public List<PunchCard> getList() {
        return list;
    }

    public void setList(List<PunchCard> list) {
        this.list = list;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getLateNumber() {
        return lateNumber;
    }

    public void setLateNumber(String lateNumber) {
        this.lateNumber = lateNumber;
    }

    public String getNotPunchNumber() {
        return notPunchNumber;
    }

    public void setNotPunchNumber(String notPunchNumber) {
        this.notPunchNumber = notPunchNumber;
    }
}
