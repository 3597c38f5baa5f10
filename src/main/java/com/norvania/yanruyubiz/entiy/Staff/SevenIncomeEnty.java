/*
 * Holds an income summary: a code, an expires string and a DataEntity with three summary strings
 * plus a list of per-item rows. Each ListEntity row has its own commission alongside the summary's
 * commission and commissionAll. Nothing here adds rows up to match the totals. All values are
 * Strings that start null and are stored and returned as given.
 */
package com.norvania.yanruyubiz.entiy.Staff;

import java.util.List;

public class SevenIncomeEnty {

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
         * countAll, commission and commissionAll are independent fields. No code here computes one
         * from another or from the rows, so they can disagree.
         */
        private String countAll;
        private String commission;
        private String commissionAll;

        /**
         * Kept by reference, so edits to the list passed in or returned show up here.
         */
        private List<ListEntity> list;

        public void setCountAll(String countAll) {
            this.countAll = countAll;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public void setCommissionAll(String commissionAll) {
            this.commissionAll = commissionAll;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public String getCountAll() {
            return countAll;
        }

        public String getCommission() {
            return commission;
        }

        public String getCommissionAll() {
            return commissionAll;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * One row. startTime is raw text with no date parsing, and count and commission are text
         * that callers must convert before summing.
         */
        public static class ListEntity {
            private String startTime;
            private String itemName;
            private String count;
            private String commission;
            private String itemId;

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public void setCommission(String commission) {
                this.commission = commission;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getItemName() {
                return itemName;
            }

            public String getCount() {
                return count;
            }

            public String getCommission() {
                return commission;
            }

            public String getItemId() {
                return itemId;
            }
        }
    }
}
