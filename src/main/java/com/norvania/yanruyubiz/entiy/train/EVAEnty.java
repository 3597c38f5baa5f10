/*
 * Holds a comment list reply: the outer code, expires and data, then a list of entries, each
 * recording one comment with its text, time, type and the ids of its user and video. Every field
 * of an entry is a String and nothing is validated, so ids, times and types are passed on exactly
 * as set.
 */
package com.norvania.yanruyubiz.entiy.train;

import java.util.List;

public class EVAEnty {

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

        /**
         * Null until setList runs; callers must check it before iterating, and an empty list means
         * there are no entries.
         */
        private List<ListEntity> list;
        public void setList(List<ListEntity> list) {
            this.list = list;
        }
        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String user_phone;
            private String context;
            /**
             * user_id and video_id are text ids, so comparisons must use equals, not ==.
             */
            private String user_id;
            private String video_id;
            private String type;
            /**
             * The time is plain text; sorting entries by it needs parsing into a date type unless
             * every value shares one fixed-width format.
             */
            private String comment_time;
            public void setUser_phone(String user_phone) {
                this.user_phone = user_phone;
            }
            public void setContext(String context) {
                this.context = context;
            }
            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }
            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }
            public void setType(String type) {
                this.type = type;
            }
            public void setComment_time(String comment_time) {
                this.comment_time = comment_time;
            }
            public String getUser_phone() {
                return user_phone;
            }
            public String getContext() {
                return context;
            }
            public String getUser_id() {
                return user_id;
            }
            public String getVideo_id() {
                return video_id;
            }
            public String getType() {
                return type;
            }
            public String getComment_time() {
                return comment_time;
            }
        }
    }
}
