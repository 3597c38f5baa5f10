/*
 * Holds the reply for one lecture's details: outer code, expires and data, with data wrapping a
 * single loadLectureInfo object rather than a list. That object carries img_url, title, content,
 * employer, address, price and service_tel, the start, end and group times, the number-like up_num
 * and enroll_num, a position as latitude and longitude, and the status, payStatus and isCollection
 * flags. Each of its fields is a String with an unchecked setter and getter, so numbers, times and
 * flags must be parsed or compared as text by the caller.
 */
package com.norvania.yanruyubiz.entiy.train;

public class PeiXEnty {

    private String code;
    private String expires;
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

    public static class DataEntity {

        private LoadLectureInfoEntity loadLectureInfo;
        public void setLoadLectureInfo(LoadLectureInfoEntity loadLectureInfo) {
            this.loadLectureInfo = loadLectureInfo;
        }
        public LoadLectureInfoEntity getLoadLectureInfo() {
            return loadLectureInfo;
        }

        public static class LoadLectureInfoEntity {
            private String img_url;
            private String status;
            private String employer;
            private String id;
            private String content;
            private String service_tel;
            private String title;
            /**
             * Price is text; parse it to a decimal type before any arithmetic or formatting that
             * depends on its value.
             */
            private String price;

            /**
             * Position values are text; a map or distance feature must parse both and handle null
             * or non-numeric input.
             */
            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            /**
             * These fields are declared below their accessors, which Java allows, since field
             * order within a class does not affect access.
             */
            private String latitude;
            private String longitude;

            public String getPayStatus() {
                return payStatus;
            }

            public void setPayStatus(String payStatus) {
                this.payStatus = payStatus;
            }

            /**
             * payStatus, status and isCollection are flags held as text, so checks must compare
             * with equals against the expected string.
             */
            private String payStatus;
            /**
             * up_num and enroll_num are number-like values stored as text; comparing them as
             * strings orders "10" before "9", so parse before sorting or arithmetic.
             */
            private String up_num;
            private String address;
            /**
             * start_time, end_time and group_time are plain text, with no parsing or ordering
             * check between them.
             */
            private String end_time;
            private String group_time;
            private String isCollection;
            private String enroll_num;
            private String start_time;
            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }
            public void setStatus(String status) {
                this.status = status;
            }
            public void setEmployer(String employer) {
                this.employer = employer;
            }
            public void setId(String id) {
                this.id = id;
            }
            public void setContent(String content) {
                this.content = content;
            }
            public void setService_tel(String service_tel) {
                this.service_tel = service_tel;
            }
            public void setTitle(String title) {
                this.title = title;
            }
            public void setPrice(String price) {
                this.price = price;
            }
            public void setUp_num(String up_num) {
                this.up_num = up_num;
            }
            public void setAddress(String address) {
                this.address = address;
            }
            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }
            public void setGroup_time(String group_time) {
                this.group_time = group_time;
            }
            public void setIsCollection(String isCollection) {
                this.isCollection = isCollection;
            }
            public void setEnroll_num(String enroll_num) {
                this.enroll_num = enroll_num;
            }
            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }
            public String getImg_url() {
                return img_url;
            }
            public String getStatus() {
                return status;
            }
            public String getEmployer() {
                return employer;
            }
            public String getId() {
                return id;
            }
            public String getContent() {
                return content;
            }
            public String getService_tel() {
                return service_tel;
            }
            public String getTitle() {
                return title;
            }
            public String getPrice() {
                return price;
            }
            public String getUp_num() {
                return up_num;
            }
            public String getAddress() {
                return address;
            }
            public String getEnd_time() {
                return end_time;
            }
            public String getGroup_time() {
                return group_time;
            }
            /**
             * Uses an is prefix yet returns the raw String value, so callers still compare its
             * text rather than treat it as a boolean.
             */
            public String isIsCollection() {
                return isCollection;
            }
            public String getEnroll_num() {
                return enroll_num;
            }
            public String getStart_time() {
                return start_time;
            }
        }
    }
}
