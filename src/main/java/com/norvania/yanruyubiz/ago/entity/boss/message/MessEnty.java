/*
 * Holds a three-part envelope: a code string, an expires string and a DataEntity payload whose
 * only content is a list of MessagesEntity records, each a flat set of string fields. Every field
 * is set and read through plain accessors with no validation, conversion or defaults, so a value
 * stays null until its setter is called. Callers reach a record by chaining getData(),
 * getMessages() and a list index, and must check each step for null because nothing here fills
 * them in.
 */
package com.norvania.yanruyubiz.ago.entity.boss.message;

import java.util.List;

public class MessEnty {
    /**
     * Kept as a String rather than a number, so any check against an expected value is a string
     * comparison done by the caller.
     */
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
     * Nested static, so it can be created without an enclosing MessEnty instance.
     */
    public static class DataEntity {
        /**
         * The setter stores and the getter returns this same list instance, so changes made
         * through either reference show up in both.
         */
        private List<MessagesEntity> messages;
        public void setMessages(List<MessagesEntity> messages) {
            this.messages = messages;
        }

        public List<MessagesEntity> getMessages() {
            return messages;
        }
        /**
         * All ten fields, including the two time fields, are raw strings; no parsing into dates or
         * flags happens here.
         */
        public static class MessagesEntity {
            private String createTime;
            private String createUser;
            private String dirUser;
            private String emailInfo;
            private String emailShowAll;
            private String emailType;
            private String id;
            private String readTime;
            private String title;
            private String weatherRead;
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
