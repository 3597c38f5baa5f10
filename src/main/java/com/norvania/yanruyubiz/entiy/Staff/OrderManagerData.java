/*
 * Describes appointment orders as a list of date strings beside a list of order rows. Each row
 * carries customer, beautician, time and price text, one items object holding project names, and a
 * likes list of remarks. Only the select flag can be changed, so a list view can toggle a row's
 * expanded state without touching the parsed order data.
 */
package com.norvania.yanruyubiz.entiy.Staff;

import java.util.List;

/**
 * 预约订单
 */
public class OrderManagerData {

    /**
     * Kept as a list separate from the order rows; nothing here links a date to a row, so any
     * pairing by index is up to the caller.
     */
    private List<String> dates;
    private List<OrderManagerListData> list;

    public List<String> getDates() {
        return dates;
    }

    public List<OrderManagerListData> getList() {
        return list;
    }

    public static class OrderManagerListData {

        private String name;
        private String phone;
        private String beauticianName;
        private String start_time;
        private String totalTime;
        private String total_price;
        private String builder;
        /**
         * A single object, not a list, whose names list holds the project names of this order.
         */
        private ItemsEntity items;
        /**
         * Each entry carries only a remark text; null when the source omits likes.
         */
        private List<LikesEntity> likes;
        // 界面展开状态，0为收起
        private int select;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getBeauticianName() {
            return beauticianName;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getTotalTime() {
            return totalTime;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getBuilder() {
            return builder;
        }

        public ItemsEntity getItems() {
            return items;
        }

        public List<LikesEntity> getLikes() {
            return likes;
        }

        public int getSelect() {
            return select;
        }

        /**
         * A new int field starts at 0, so a row is collapsed until this is called; only 0 has a
         * stated meaning here, and any other value is stored as given.
         */
        public void setSelect(int select) {
            this.select = select;
        }

        public static class ItemsEntity {

            private List<String> names;

            public List<String> getNames() {
                return names;
            }
        }

        public static class LikesEntity {

            private String remark;

            public String getRemark() {
                return remark;
            }
        }
    }
}
