/*
 * Models an envelope with two lists in its data part. In dayLists each day string is paired with
 * one ValueEntity holding starttime, endtime, id, userstatus and name; dayShangBan holds entries
 * with only a time string. The two lists are separate, and nothing here links a dayShangBan time
 * to a dayLists entry or keeps the two lists the same length. All values are strings passed
 * through setters and getters unchanged, and any level left unset reads back as null.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

/**
 * 列表实体详情
 */

public class DaEnty {

    private String code;
    private DataEntity data;
    private String expires;

    public void setCode(String code) {
        this.code = code;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getExpires() {
        return expires;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<DayListsEntity> dayLists;
        private List<DayShangBanEntity> dayShangBan;

        public void setDayLists(List<DayListsEntity> dayLists) {
            this.dayLists = dayLists;
        }

        public void setDayShangBan(List<DayShangBanEntity> dayShangBan) {
            this.dayShangBan = dayShangBan;
        }

        public List<DayListsEntity> getDayLists() {
            return dayLists;
        }

        public List<DayShangBanEntity> getDayShangBan() {
            return dayShangBan;
        }

        public static class DayShangBanEntity {

            /**
             * The only field of the entry, stored as the given string with no parsing.
             */
            private String time;

            public void setTime(String time) {
                this.time = time;
            }

            public String getTime() {
                return time;
            }
        }

        public static class DayListsEntity {

            private String day;
            /**
             * A single ValueEntity per day, not a list, so each day entry carries at most one
             * record; callers must check it for null before reading its fields.
             */
            private ValueEntity value;

            public void setDay(String day) {
                this.day = day;
            }

            public void setValue(ValueEntity value) {
                this.value = value;
            }

            public String getDay() {
                return day;
            }

            public ValueEntity getValue() {
                return value;
            }

            public static class ValueEntity {

                /**
                 * starttime and endtime are independent strings, and nothing checks that a start
                 * comes before its end or that either is present.
                 */
                private String endtime;
                private String id;
                private String starttime;
                /**
                 * Kept as text, and no fixed set of values is enforced here.
                 */
                private String userstatus;
                private String name;

                public void setEndtime(String endtime) {
                    this.endtime = endtime;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setStarttime(String starttime) {
                    this.starttime = starttime;
                }

                public void setUserstatus(String userstatus) {
                    this.userstatus = userstatus;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getEndtime() {
                    return endtime;
                }

                public String getId() {
                    return id;
                }

                public String getStarttime() {
                    return starttime;
                }

                public String getUserstatus() {
                    return userstatus;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
