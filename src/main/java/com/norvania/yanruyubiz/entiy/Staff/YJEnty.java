/*
 * Holds a flat performance snapshot: a code, an expires string and a DataEntity of eight string
 * fields with no lists. Every field is null until set, each getter returns the stored string, and
 * none is derived from another.
 */
package com.norvania.yanruyubiz.entiy.Staff;

public class YJEnty {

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
         * Rankings are Strings, so comparing them as text puts "10" before "9". Parse them first
         * for numeric order.
         */
        private String brandRanking;
        private String serviceNumber;
        /**
         * targetNumber, totalPrice and reachRate are independent. reachRate is not computed from
         * the other two here, so a caller that needs them consistent must check that itself.
         */
        private String targetNumber;
        private String income;
        /**
         * yesterdayPrice, income and totalPrice are separate strings. Nothing here sums or
         * compares them, and null stays null.
         */
        private String yesterdayPrice;
        private String reachRate;
        private String storeRanking;
        private String totalPrice;

        public void setBrandRanking(String brandRanking) {
            this.brandRanking = brandRanking;
        }

        public void setServiceNumber(String serviceNumber) {
            this.serviceNumber = serviceNumber;
        }

        public void setTargetNumber(String targetNumber) {
            this.targetNumber = targetNumber;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public void setYesterdayPrice(String yesterdayPrice) {
            this.yesterdayPrice = yesterdayPrice;
        }

        public void setReachRate(String reachRate) {
            this.reachRate = reachRate;
        }

        public void setStoreRanking(String storeRanking) {
            this.storeRanking = storeRanking;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getBrandRanking() {
            return brandRanking;
        }

        public String getServiceNumber() {
            return serviceNumber;
        }

        public String getTargetNumber() {
            return targetNumber;
        }

        public String getIncome() {
            return income;
        }

        public String getYesterdayPrice() {
            return yesterdayPrice;
        }

        public String getReachRate() {
            return reachRate;
        }

        public String getStoreRanking() {
            return storeRanking;
        }

        public String getTotalPrice() {
            return totalPrice;
        }
    }
}
