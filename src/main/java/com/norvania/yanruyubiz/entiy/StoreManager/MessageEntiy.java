/*
 * Carries store manager messages nested as data, then messages, each with id, mail text and
 * creation time. All levels are read-only and null when absent, so callers must check before
 * iterating.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

/**
 * 店长消息
 */
public class MessageEntiy {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private List<Message> messages;

        public List<Message> getMessages() {
            return messages;
        }

        public static class Message {

            private String msgId;
            private String emailInfo;
            /**
             * 秒数 (自 1970 年起), 以文字给出
             */
            private String createTime;

            public String getMsgId() {
                return msgId;
            }

            public String getEmailInfo() {
                return emailInfo;
            }

            /**
             * Still text; for milliseconds parse as a long and multiply by 1000, e.g. "5" gives
             * 5000.
             */
            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
