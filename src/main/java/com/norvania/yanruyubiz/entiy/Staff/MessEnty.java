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

            public String getMsgId() {
                return msgId;
            }
        }
    }
}
