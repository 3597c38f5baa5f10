/*
 * Holds monthly target progress: a code, an expires string and a DataEntity with an error string
 * and a list of rows. Each ListEntity row gives finish, targetNum, rate and month. Every value
 * starts null and is returned exactly as set.
 */
package com.norvania.yanruyubiz.entiy.Staff;

import java.util.List;

public class TargetEnty {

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

        /**
         * Sits beside the list, so a payload can carry both an error and rows. Nothing here makes
         * them exclusive, and callers decide which to trust.
         */
        private String error;

        private List<ListEntity> list;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * rate is stored independently of finish and targetNum and is never computed here. For
         * example, finish 50 against targetNum 100 does not set rate to anything; whatever string
         * was given is returned.
         */
        public static class ListEntity {
            private String finish;
            private String targetNum;
            private String rate;
            /**
             * Free text without parsing. Rows stay in the order the list was set, with no sorting
             * by month.
             */
            private String month;

            public void setFinish(String finish) {
                this.finish = finish;
            }

            public void setTargetNum(String targetNum) {
                this.targetNum = targetNum;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public String getFinish() {
                return finish;
            }

            public String getTargetNum() {
                return targetNum;
            }

            public String getRate() {
                return rate;
            }

            public String getMonth() {
                return month;
            }
        }
    }
}
