/*
 * Models a response listing store-manager scheduling plans: data holds a list of ListEntity rows,
 * each giving a day range, a time range, a default flag and beautician details as strings. Each
 * row also carries an isSelect boolean with no string counterpart; it starts false and a caller
 * can toggle it per row.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

/**
 * 店长排班 方案列表
 */
public class PBManEnty {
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

    /**
     * getList() returns the same list reference given to setList(), so edits to it, such as
     * flipping isSelect on rows, are seen by every holder.
     */
    public static class DataEntity {
        private List<ListEntity> list;

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * One plan; every field but isSelect is text that is set and read unchanged, with no
         * parsing of days or times.
         */
        public static class ListEntity {
            private String id;
            private String d_end_day;
            private String d_default;       // 0 非默认  1 默认
            private String t_end_time;      // 全天时间
            private String t_start_time;
            /**
             * d_start_day with d_end_day and t_start_time with t_end_time form two ranges; this
             * class neither orders nor checks them.
             */
            private String d_start_day;
            /**
             * Nothing here checks d_beautician_count against d_beautician_id.
             */
            private String d_beautician_count;
            private String d_beautician_id;

            /**
             * Defaults to false on construction; its reader is isSelect() and its writer is
             * setIsSelect(), so code that flips the flag must call that setter name.
             */
            private boolean isSelect;

            public boolean isSelect() {
                return isSelect;
            }

            public void setIsSelect(boolean select) {
                isSelect = select;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setD_end_day(String d_end_day) {
                this.d_end_day = d_end_day;
            }

            public void setD_default(String d_default) {
                this.d_default = d_default;
            }

            public void setT_end_time(String t_end_time) {
                this.t_end_time = t_end_time;
            }

            public void setT_start_time(String t_start_time) {
                this.t_start_time = t_start_time;
            }

            public void setD_start_day(String d_start_day) {
                this.d_start_day = d_start_day;
            }

            public void setD_beautician_count(String d_beautician_count) {
                this.d_beautician_count = d_beautician_count;
            }

            public void setD_beautician_id(String d_beautician_id) {
                this.d_beautician_id = d_beautician_id;
            }

            public String getId() {
                return id;
            }

            public String getD_end_day() {
                return d_end_day;
            }

            public String getD_default() {
                return d_default;
            }

            public String getT_end_time() {
                return t_end_time;
            }

            public String getT_start_time() {
                return t_start_time;
            }

            public String getD_start_day() {
                return d_start_day;
            }

            public String getD_beautician_count() {
                return d_beautician_count;
            }

            public String getD_beautician_id() {
                return d_beautician_id;
            }
        }
    }
}
