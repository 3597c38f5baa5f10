/*
 * Wraps a message-list response: a code, an expires string, and a data object whose messages list
 * holds entries with id, type, show flag, body, create time and user, dir user, read flag, read
 * time and title. Callers reach the messages through getData().getMessages(), and any level that
 * was not set is null.
 */
package com.norvania.yanruyubiz.entiy;

import java.util.List;

public class MessEnty {
    /**
     * code : 200
     * data : {"messages":[{"createUser":"","emailInfo":"你的密码已被修改","title":"修改密码","createTime":"2016-10-18 17:20:55"}]}
     * expires : 2016-10-18 19:30:38
     */

    private String code;
    /**
     * data is null until setData runs, so check it before calling getMessages.
     */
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

    /**
     * code is text, so compare it with "200".equals(getCode()) rather than ==.
     */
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
        private List<MessagesEntity> messages;

        /**
         * Keeps the caller's list itself, so later changes to that list show up through
         * getMessages.
         */
        public void setMessages(List<MessagesEntity> messages) {
            this.messages = messages;
        }

        public List<MessagesEntity> getMessages() {
            return messages;
        }

        public static class MessagesEntity {
            /**
             * createUser :
             * emailInfo : 你的密码已被修改
             * title : 修改密码
             * createTime : 2016-10-18 17:20:55
             */

            private String id;
            private String emailType;
            private String emailShowAll;
            private String emailInfo;
            /**
             * The sample uses a padded year-month-day hour:minute:second form. Parse it with a
             * pattern such as yyyy-MM-dd HH:mm:ss, because string order matches time order only
             * when every value is padded the same way.
             */
            private String createTime;
            private String createUser;
            private String dirUser;
            /**
             * weatherRead is text, not a boolean, and Boolean.parseBoolean returns false for
             * anything other than "true", ignoring case.
             */
            private String weatherRead;
            private String readTime;
            private String title;

            public void setId(String id) {
                this.id = id;
            }

            public void setEmailType(String emailType) {
                this.emailType = emailType;
            }

            public void setEmailShowAll(String emailShowAll) {
                this.emailShowAll = emailShowAll;
            }

            public void setEmailInfo(String emailInfo) {
                this.emailInfo = emailInfo;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            public void setDirUser(String dirUser) {
                this.dirUser = dirUser;
            }

            public void setWeatherRead(String weatherRead) {
                this.weatherRead = weatherRead;
            }

            public void setReadTime(String readTime) {
                this.readTime = readTime;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getId() {
                return id;
            }

            public String getEmailType() {
                return emailType;
            }

            public String getEmailShowAll() {
                return emailShowAll;
            }

            public String getEmailInfo() {
                return emailInfo;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCreateUser() {
                return createUser;
            }

            public String getDirUser() {
                return dirUser;
            }

            public String getWeatherRead() {
                return weatherRead;
            }

            public String getReadTime() {
                return readTime;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
