/*
 * Wraps a single clock-in record as data, then staffClock, holding type, date, week, time and
 * content as text. Nothing here writes the fields, so a missing level leaves a null that callers
 * hit when chaining getData().getStaffClock().
 */
package com.norvania.yanruyubiz.entiy.Staff;

/**
 * 打卡信息
 */
public class PunchCardEnty {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private StaffClockEntity staffClock;

        public StaffClockEntity getStaffClock() {
            return staffClock;
        }

        /**
         * Unlike PunchCard this record is read-only and adds week and content; its type is text
         * with no codes defined here.
         */
        public static class StaffClockEntity {

            private String type;
            private String date;
            private String week;
            private String time;
            private String content;

            public String getType() {
                return type;
            }

            public String getDate() {
                return date;
            }

            public String getWeek() {
                return week;
            }

            public String getTime() {
                return time;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
