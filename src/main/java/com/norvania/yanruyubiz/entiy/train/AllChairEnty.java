/*
 * Holds one response split into three lists of lectures by stage, under a data object alongside a
 * code and an expires string. Each stage has its own nested class; the three share the same
 * lecture fields but differ in their time field. Reading a stage means calling getData() and then
 * that stage's list getter, and either call may return null if nothing was set. All values are
 * strings, so callers must parse counts and prices themselves.
 */
package com.norvania.yanruyubiz.entiy.train;

import java.util.List;

/**
 * 全部讲座：招募中、进行中、已结束三组讲座
 */
public class AllChairEnty {

    /**
     * The response code, kept as text; this class does not interpret it.
     */
    private String code;
    /**
     * expires is stored as given; no parsing or time check happens here.
     */
    private String expires;
    /**
     * Null until setData is called, so callers must check it before reading any stage list.
     */
    private DataEntity data;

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
     * Container for the three stage lists. Each setter stores the caller's list itself, so later
     * changes to that list show through the getters.
     */
    public static class DataEntity {

        /**
         * The recruiting-stage list; it is null until setRecruitData is called, so check it before
         * iterating.
         */
        private List<RecruitDataEntity> recruitData;
        /**
         * The running-stage list, with the same null rule as recruitData.
         */
        private List<RunningDataEntity> runningData;
        /**
         * The ended-stage list, with the same null rule.
         */
        private List<EndedDataEntity> endedData;

        public void setRecruitData(List<RecruitDataEntity> recruitData) {
            this.recruitData = recruitData;
        }

        public void setRunningData(List<RunningDataEntity> runningData) {
            this.runningData = runningData;
        }

        public void setEndedData(List<EndedDataEntity> endedData) {
            this.endedData = endedData;
        }

        public List<RecruitDataEntity> getRecruitData() {
            return recruitData;
        }

        public List<RunningDataEntity> getRunningData() {
            return runningData;
        }

        public List<EndedDataEntity> getEndedData() {
            return endedData;
        }

        /**
         * 招募中的讲座
         */
        public static class RecruitDataEntity {
            private String id;
            private String title;
            private String img_url;
            private String employer;
            private String name;
            /**
             * Price text is stored unchanged; no currency or format is enforced.
             */
            private String price;
            /**
             * low_num and enroll_num are both text. Comparing them needs numeric parsing, because
             * as strings "12" sorts before "5".
             */
            private String low_num;
            private String enroll_num;
            /**
             * Only this stage carries start_time; the other two stages carry end_time instead, so
             * code shared across stages cannot read a single time field.
             */
            private String start_time;
            /**
             * Status text is stored as given; nothing here ties it to the list the entry sits in.
             */
            private String status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getEmployer() {
                return employer;
            }

            public void setEmployer(String employer) {
                this.employer = employer;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getLow_num() {
                return low_num;
            }

            /**
             * No relation between low_num and enroll_num is checked, and neither value has to be
             * numeric.
             */
            public void setLow_num(String low_num) {
                this.low_num = low_num;
            }

            public String getEnroll_num() {
                return enroll_num;
            }

            public void setEnroll_num(String enroll_num) {
                this.enroll_num = enroll_num;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }

        /**
         * 进行中的讲座
         */
        public static class RunningDataEntity {
            /**
             * Same fields as RecruitDataEntity, except that end_time replaces start_time. The
             * classes share no supertype, so each needs its own handling.
             */
            private String id;
            private String title;
            private String img_url;
            private String employer;
            private String name;
            private String price;
            private String low_num;
            private String enroll_num;
            /**
             * end_time is text with no format enforced here, so comparing times needs parsing.
             */
            private String end_time;
            private String status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getEmployer() {
                return employer;
            }

            public void setEmployer(String employer) {
                this.employer = employer;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getLow_num() {
                return low_num;
            }

            public void setLow_num(String low_num) {
                this.low_num = low_num;
            }

            public String getEnroll_num() {
                return enroll_num;
            }

            public void setEnroll_num(String enroll_num) {
                this.enroll_num = enroll_num;
            }

            public String getEnd_time() {
                return end_time;
            }

            /**
             * Stored unchanged; nothing keeps it consistent with status.
             */
            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }

        /**
         * 已结束的讲座
         */
        public static class EndedDataEntity {
            /**
             * Identical in shape to RunningDataEntity but a separate type, so a field added to one
             * does not appear in the other.
             */
            private String id;
            private String title;
            private String img_url;
            private String employer;
            private String name;
            private String price;
            private String low_num;
            private String enroll_num;
            private String end_time;
            private String status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getEmployer() {
                return employer;
            }

            public void setEmployer(String employer) {
                this.employer = employer;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getLow_num() {
                return low_num;
            }

            public void setLow_num(String low_num) {
                this.low_num = low_num;
            }

            public String getEnroll_num() {
                return enroll_num;
            }

            public void setEnroll_num(String enroll_num) {
                this.enroll_num = enroll_num;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getStatus() {
                return status;
            }

            /**
             * Status is stored as given; moving an entry between stage lists is left to the
             * caller, not to this setter.
             */
            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
