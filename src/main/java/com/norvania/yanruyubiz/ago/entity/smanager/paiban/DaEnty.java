/*
 * Models a scheduling response whose data holds two separate lists. One holds per-day entries,
 * each with one ValueEntity of start time, end time, id, name and userstatus; the other holds bare
 * time strings. Callers walk getData().getDayLists() for each day's assignment and
 * getData().getDayShangBan() for the times. The two lists are not linked by index or key anywhere
 * in this class. All values are strings and stay null until set.
 */
package com.norvania.yanruyubiz.ago.entity.smanager.paiban;

import java.util.List;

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
        /**
         * Independent of dayLists: the two lists can differ in length and order, and nothing here
         * keeps them aligned.
         */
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

        /**
         * Carries only a time string; no date or person is attached to it here.
         */
        public static class DayShangBanEntity {
            private String time;

            public void setTime(String time) {
                this.time = time;
            }

            public String getTime() {
                return time;
            }
        }

        /**
         * Pairs a day string with exactly one ValueEntity, so a day with several assignments needs
         * several entries carrying the same day.
         */
        public static class DayListsEntity {
            private String day;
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

            /**
             * starttime and endtime are kept as separate strings; nothing here parses or compares
             * them.
             */
            public static class ValueEntity {
                private String starttime;
                private String id;
                private String name;
                /**
                 * userstatus is a free string; its allowed values are not defined in this class.
                 */
                private String userstatus;
                private String endtime;

                public void setStarttime(String starttime) {
                    this.starttime = starttime;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setUserstatus(String userstatus) {
                    this.userstatus = userstatus;
                }

                public void setEndtime(String endtime) {
                    this.endtime = endtime;
                }

                public String getStarttime() {
                    return starttime;
                }

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getUserstatus() {
                    return userstatus;
                }

                public String getEndtime() {
                    return endtime;
                }
            }
        }
    }
}
