/*
 * Models an envelope whose data part is a list of number and status pairs. The list field and each
 * entry's field share the name number, so getData().getNumber() returns the list while an entry's
 * getNumber() returns a string.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

/**
 * 获取当前门店所有订单实体类
 */

public class ODNenty {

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
        private List<NumberEntity> number;

        public void setNumber(List<NumberEntity> number) {
            this.number = number;
        }

        public List<NumberEntity> getNumber() {
            return number;
        }

        public static class NumberEntity {

            private String number;
            /**
             * Both values are strings, so no count is parsed and no status is validated here, and
             * totals across entries must be computed by the caller.
             */
            private String status;

            public void setNumber(String number) {
                this.number = number;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getNumber() {
                return number;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
