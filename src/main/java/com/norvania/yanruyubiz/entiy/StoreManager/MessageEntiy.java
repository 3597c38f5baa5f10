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

            public String getMsgId() {
                return msgId;
            }
        }
    }
}
