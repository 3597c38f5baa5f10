/*
 * Describes one-tap booking orders nested as data, then onekeys, one entry per booking. Customer
 * identity, status, isItems and the onekeysTimes list come only from parsed data. Time,
 * beautician, project, price and the remaining fields have setters, so they can be replaced after
 * parsing, and checked is local selection state.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

/**
 * 一键预约订单
 */
public class OrderEnty {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private List<OnekeysEntity> onekeys;

        public List<OnekeysEntity> getOnekeys() {
            return onekeys;
        }

        /**
         * One booking; its own time field is separate from the times in onekeysTimes, and nothing
         * here copies between them.
         */
        public static class OnekeysEntity {

            private String id;
            private String userId;
            private String userName;
            private String phone;
            private String status;
            private String isItems;
            private String time;
            /**
             * beauticion and beautionId have separate setters; nothing keeps the name and id in
             * step, so update both together.
             */
            private String beauticion;
            private String beautionId;
            private String projectname;
            /**
             * ids and idss are independent text fields, each with its own setter and getter.
             */
            private String ids;
            private String idss;
            private String pid;
            private String price;
            private String yaoqiu;
            private String a;
            /**
             * A new boolean field is false; it changes only through setChecked or parsed data.
             */
            private boolean checked;
            /**
             * Read-only list, null when the source omits it.
             */
            private List<OnekeysTimesEntity> onekeysTimes;

            /**
             * Replaces the booking's time text only; onekeysTimes is left unchanged.
             */
            public void setTime(String time) {
                this.time = time;
            }

            public void setBeauticion(String beauticion) {
                this.beauticion = beauticion;
            }

            public void setBeautionId(String beautionId) {
                this.beautionId = beautionId;
            }

            public void setProjectname(String projectname) {
                this.projectname = projectname;
            }

            public void setIds(String ids) {
                this.ids = ids;
            }

            public void setIdss(String idss) {
                this.idss = idss;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            /**
             * Stored as text, so "199" and "199.0" are distinct values.
             */
            public void setPrice(String price) {
                this.price = price;
            }

            public void setYaoqiu(String yaoqiu) {
                this.yaoqiu = yaoqiu;
            }

            public void setA(String a) {
                this.a = a;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public String getId() {
                return id;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getPhone() {
                return phone;
            }

            public String getStatus() {
                return status;
            }

            public String getIsItems() {
                return isItems;
            }

            public String getTime() {
                return time;
            }

            public String getBeauticion() {
                return beauticion;
            }

            public String getBeautionId() {
                return beautionId;
            }

            public String getProjectname() {
                return projectname;
            }

            public String getIds() {
                return ids;
            }

            public String getIdss() {
                return idss;
            }

            public String getPid() {
                return pid;
            }

            public String getPrice() {
                return price;
            }

            public String getYaoqiu() {
                return yaoqiu;
            }

            public String getA() {
                return a;
            }

            public boolean isChecked() {
                return checked;
            }

            public List<OnekeysTimesEntity> getOnekeysTimes() {
                return onekeysTimes;
            }

            /**
             * Each entry holds one time text and nothing else.
             */
            public static class OnekeysTimesEntity {

                private String time;

                public String getTime() {
                    return time;
                }
            }
        }
    }
}
