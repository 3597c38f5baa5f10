/*
 * Carries staff messages nested three deep: data, then a messages list, then one entry per message
 * with id, content and creation time. Each level has only getters and nothing here writes the
 * fields, so any level is null when the source lacks it. Callers must null-check data and messages
 * before iterating.
 */
package com.norvania.yanruyubiz.entiy.Staff;

import java.util.List;

/**
 * 员工消息
 */
public class MessEnty {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private List<MessagesEntity> messages;

        public List<MessagesEntity> getMessages() {
            return messages;
        }

        public static class MessagesEntity {

            private String msgId;
            private String content;
            /**
             * 秒数 (自 1970 年起), 以文字给出
             */
            private String createTime;

            public String getMsgId() {
                return msgId;
            }

            public String getContent() {
                return content;
            }

            /**
             * Returns the seconds count still as text; for milliseconds parse it as a long and
             * multiply by 1000, so "90" becomes 90000, while a null or non-numeric value makes
             * Long.parseLong throw NumberFormatException.
             */
            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
