/*
 * Models an envelope of code and expires beside a data part that groups four sections: a single
 * detail record, a single salary record, a list of items and a list of scores. The nested types
 * only store what their setters receive and return it from their getters, so this shape is the
 * whole contract. Callers reach a value by walking BeauticionEnty, then DataEntity, then the
 * section, and any link in that chain may be null if it was never set. No field is converted, so
 * dates, phone and salary all stay as strings.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

/**
 * 美容到详细
 */

public class BeauticionEnty {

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

        /**
         * Holds one object rather than a list, so the detail section describes a single
         * beautician; it is null until setBeauticianDetail runs.
         */
        private BeauticianDetailEntity beauticianDetail;
        /**
         * Also a single record, and its month and year are separate strings, so a caller that
         * needs a period must combine them itself.
         */
        private BeauticianSalaryEntity beauticianSalary;
        /**
         * The list is kept by reference, so later changes a caller makes to the list it passed in
         * show through getBeauticianItems.
         */
        private List<BeauticianItemsEntity> beauticianItems;
        /**
         * Each score holds free content text and a createTime string, and the list is neither
         * sorted nor filtered here, so any ordering comes from whoever fills it.
         */
        private List<BeauticianScoresEntity> beauticianScores;

        public void setBeauticianDetail(BeauticianDetailEntity beauticianDetail) {
            this.beauticianDetail = beauticianDetail;
        }

        public void setBeauticianSalary(BeauticianSalaryEntity beauticianSalary) {
            this.beauticianSalary = beauticianSalary;
        }

        public void setBeauticianItems(List<BeauticianItemsEntity> beauticianItems) {
            this.beauticianItems = beauticianItems;
        }

        public void setBeauticianScores(List<BeauticianScoresEntity> beauticianScores) {
            this.beauticianScores = beauticianScores;
        }

        public BeauticianDetailEntity getBeauticianDetail() {
            return beauticianDetail;
        }

        public BeauticianSalaryEntity getBeauticianSalary() {
            return beauticianSalary;
        }

        public List<BeauticianItemsEntity> getBeauticianItems() {
            return beauticianItems;
        }

        public List<BeauticianScoresEntity> getBeauticianScores() {
            return beauticianScores;
        }

        public static class BeauticianDetailEntity {

            /**
             * imgUrl, birthday, phone and entryTime are stored as raw strings with no format or
             * presence check, so a caller that parses birthday or entryTime must handle null and
             * malformed text.
             */
            private String imgUrl;
            private String id;
            private String serviceNumber;
            private String birthday;
            private String phone;
            private String lijia;
            private String jiguan;
            private String name;
            private String entryTime;
            /**
             * Declared last, though its accessors come first in the class; like the other fields
             * it starts as null and changes only through setShengyu.
             */
            private String shengyu;

            public String getShengyu() {
                return shengyu;
            }

            public void setShengyu(String shengyu) {
                this.shengyu = shengyu;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setServiceNumber(String serviceNumber) {
                this.serviceNumber = serviceNumber;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setLijia(String lijia) {
                this.lijia = lijia;
            }

            public void setJiguan(String jiguan) {
                this.jiguan = jiguan;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setEntryTime(String entryTime) {
                this.entryTime = entryTime;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getId() {
                return id;
            }

            public String getServiceNumber() {
                return serviceNumber;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getPhone() {
                return phone;
            }

            public String getLijia() {
                return lijia;
            }

            public String getJiguan() {
                return jiguan;
            }

            public String getName() {
                return name;
            }

            public String getEntryTime() {
                return entryTime;
            }
        }

        public static class BeauticianSalaryEntity {

            /**
             * All three values are strings, so comparing or summing salaries needs parsing first;
             * joining "3000" and "500" with + gives "3000500", not 3500.
             */
            private String month;
            private String year;
            private String salary;

            public void setMonth(String month) {
                this.month = month;
            }

            public void setYear(String year) {
                this.year = year;
            }

            public void setSalary(String salary) {
                this.salary = salary;
            }

            public String getMonth() {
                return month;
            }

            public String getYear() {
                return year;
            }

            public String getSalary() {
                return salary;
            }
        }

        public static class BeauticianItemsEntity {

            /**
             * Keeps only an id and a name per item, and the list does no de-duplication, so two
             * entries with the same id are both retained.
             */
            private String id;
            private String name;

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class BeauticianScoresEntity {

            /**
             * createTime is a string, so sorting scores by it matches time order only when the
             * text format sorts lexically.
             */
            private String content;
            private String createTime;

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
