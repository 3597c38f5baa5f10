/*
 * Wraps a personnel ranking response: a code, an expires string, and a data object holding three
 * beautician summaries and a store list. The three summaries are OverallModelEntity,
 * CartPriceModelEntity and ServiceNumberModelEntity. They declare the same eight String fields
 * with identical accessors but are distinct types, so code written for one cannot take another
 * without copying. Callers reach values through getData() and then the model getters, and any
 * level that was not set is null.
 */
package com.norvania.yanruyubiz.entiy;

import java.util.List;

public class PresonManageEnty {

    /**
     * code : 200
     * data : {"overallModel":{"beauticianId":"","beauticianName":"","beauticianUrl":"","consumeCartPrice":"","storeId":"","storeName":"","isPack":"","serviceNumber":""},"cartPriceModel":{"beauticianId":"","beauticianName":"","beauticianUrl":"","consumeCartPrice":"","storeId":"","storeName":"","isPack":"","serviceNumber":""},"serviceNumberModel":{"beauticianId":"","beauticianName":"","beauticianUrl":"","consumeCartPrice":"","storeId":"","storeName":"","isPack":"","serviceNumber":""},"storeList":[{"storeName":"","storeId":"","soreFlag":""}]}
     * expires : 2016-09-26 19:00:01
     */

    private String code;
    /**
     * data is null until setData is called, and getData().getStoreList() would then throw
     * NullPointerException, so check data first.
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
     * code is text, and the sample value is 200. Comparing with "200".equals(getCode()) avoids a
     * null dereference when code was never set.
     */
    public String getCode() {
        return code;
    }

    /**
     * expires keeps the raw text of the sample format, and nothing here parses it or checks it
     * against the clock.
     */
    public String getExpires() {
        return expires;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * It is static and nested, so it can be built without a PresonManageEnty instance. Its four
     * members are independent, and any of them may be null.
     */
    public static class DataEntity {
        /**
         * overallModel : {"beauticianId":"","beauticianName":"","beauticianUrl":"","consumeCartPrice":"","storeId":"","storeName":"","isPack":"","serviceNumber":""}
         * cartPriceModel : {"beauticianId":"","beauticianName":"","beauticianUrl":"","consumeCartPrice":"","storeId":"","storeName":"","isPack":"","serviceNumber":""}
         * serviceNumberModel : {"beauticianId":"","beauticianName":"","beauticianUrl":"","consumeCartPrice":"","storeId":"","storeName":"","isPack":"","serviceNumber":""}
         * storeList : [{"storeName":"","storeId":"","soreFlag":""}]
         */

        private OverallModelEntity overallModel;
        /**
         * cartPriceModel and serviceNumberModel sit beside overallModel as separate objects, so
         * changing one through its setters leaves the others as they were.
         */
        private CartPriceModelEntity cartPriceModel;
        private ServiceNumberModelEntity serviceNumberModel;
        /**
         * In the sample the list has one entry whose three values are empty strings, which still
         * gives size 1. A caller that shows stores should check for empty names as well as an
         * empty list.
         */
        private List<StoreListEntity> storeList;

        public void setOverallModel(OverallModelEntity overallModel) {
            this.overallModel = overallModel;
        }

        public void setCartPriceModel(CartPriceModelEntity cartPriceModel) {
            this.cartPriceModel = cartPriceModel;
        }

        public void setServiceNumberModel(ServiceNumberModelEntity serviceNumberModel) {
            this.serviceNumberModel = serviceNumberModel;
        }

        /**
         * Stores the caller's list itself, and getStoreList returns that same list object.
         */
        public void setStoreList(List<StoreListEntity> storeList) {
            this.storeList = storeList;
        }

        public OverallModelEntity getOverallModel() {
            return overallModel;
        }

        public CartPriceModelEntity getCartPriceModel() {
            return cartPriceModel;
        }

        public ServiceNumberModelEntity getServiceNumberModel() {
            return serviceNumberModel;
        }

        public List<StoreListEntity> getStoreList() {
            return storeList;
        }

        /**
         * Has the same eight fields as the other two model classes, but a change to one class does
         * not carry over, so keep all three in step by hand.
         */
        public static class OverallModelEntity {
            /**
             * beauticianId :
             * beauticianName :
             * beauticianUrl :
             * consumeCartPrice :
             * storeId :
             * storeName :
             * isPack :
             * serviceNumber :
             */

            private String beauticianId;
            private String beauticianName;
            /**
             * beauticianUrl is empty in the sample, so guard against empty and null before using
             * it as an address.
             */
            private String beauticianUrl;
            /**
             * consumeCartPrice is a money amount held as text and is empty in the sample. new
             * BigDecimal("") throws NumberFormatException, so check for empty before converting.
             */
            private String consumeCartPrice;
            private String storeId;
            private String storeName;
            /**
             * isPack is a String, not a boolean, and Boolean.parseBoolean reads both empty and
             * null as false.
             */
            private String isPack;
            /**
             * serviceNumber is text as well, and Integer.parseInt throws NumberFormatException on
             * the empty sample value.
             */
            private String serviceNumber;

            public void setBeauticianId(String beauticianId) {
                this.beauticianId = beauticianId;
            }

            public void setBeauticianName(String beauticianName) {
                this.beauticianName = beauticianName;
            }

            public void setBeauticianUrl(String beauticianUrl) {
                this.beauticianUrl = beauticianUrl;
            }

            public void setConsumeCartPrice(String consumeCartPrice) {
                this.consumeCartPrice = consumeCartPrice;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public void setIsPack(String isPack) {
                this.isPack = isPack;
            }

            public void setServiceNumber(String serviceNumber) {
                this.serviceNumber = serviceNumber;
            }

            /**
             * Getters return fields exactly as set. With nothing set, every one returns null
             * rather than an empty string.
             */
            public String getBeauticianId() {
                return beauticianId;
            }

            public String getBeauticianName() {
                return beauticianName;
            }

            public String getBeauticianUrl() {
                return beauticianUrl;
            }

            public String getConsumeCartPrice() {
                return consumeCartPrice;
            }

            public String getStoreId() {
                return storeId;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getIsPack() {
                return isPack;
            }

            public String getServiceNumber() {
                return serviceNumber;
            }
        }

        /**
         * Its fields and accessors are identical to OverallModelEntity, and only the DataEntity
         * field holding it, cartPriceModel, tells the two apart.
         */
        public static class CartPriceModelEntity {
            /**
             * beauticianId :
             * beauticianName :
             * beauticianUrl :
             * consumeCartPrice :
             * storeId :
             * storeName :
             * isPack :
             * serviceNumber :
             */

            private String beauticianId;
            private String beauticianName;
            private String beauticianUrl;
            /**
             * The same text-form amount as in OverallModelEntity, and the same empty and null
             * checks apply before converting.
             */
            private String consumeCartPrice;
            private String storeId;
            private String storeName;
            private String isPack;
            private String serviceNumber;

            public void setBeauticianId(String beauticianId) {
                this.beauticianId = beauticianId;
            }

            public void setBeauticianName(String beauticianName) {
                this.beauticianName = beauticianName;
            }

            public void setBeauticianUrl(String beauticianUrl) {
                this.beauticianUrl = beauticianUrl;
            }

            public void setConsumeCartPrice(String consumeCartPrice) {
                this.consumeCartPrice = consumeCartPrice;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public void setIsPack(String isPack) {
                this.isPack = isPack;
            }

            public void setServiceNumber(String serviceNumber) {
                this.serviceNumber = serviceNumber;
            }

            public String getBeauticianId() {
                return beauticianId;
            }

            public String getBeauticianName() {
                return beauticianName;
            }

            public String getBeauticianUrl() {
                return beauticianUrl;
            }

            public String getConsumeCartPrice() {
                return consumeCartPrice;
            }

            public String getStoreId() {
                return storeId;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getIsPack() {
                return isPack;
            }

            public String getServiceNumber() {
                return serviceNumber;
            }
        }

        /**
         * The third copy of the eight-field model, held in serviceNumberModel. Its getters behave
         * exactly as in the other two.
         */
        public static class ServiceNumberModelEntity {
            /**
             * beauticianId :
             * beauticianName :
             * beauticianUrl :
             * consumeCartPrice :
             * storeId :
             * storeName :
             * isPack :
             * serviceNumber :
             */

            private String beauticianId;
            private String beauticianName;
            private String beauticianUrl;
            private String consumeCartPrice;
            private String storeId;
            private String storeName;
            private String isPack;
            /**
             * Same text form and parse rules as serviceNumber in the other two models.
             */
            private String serviceNumber;

            public void setBeauticianId(String beauticianId) {
                this.beauticianId = beauticianId;
            }

            public void setBeauticianName(String beauticianName) {
                this.beauticianName = beauticianName;
            }

            public void setBeauticianUrl(String beauticianUrl) {
                this.beauticianUrl = beauticianUrl;
            }

            public void setConsumeCartPrice(String consumeCartPrice) {
                this.consumeCartPrice = consumeCartPrice;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public void setIsPack(String isPack) {
                this.isPack = isPack;
            }

            public void setServiceNumber(String serviceNumber) {
                this.serviceNumber = serviceNumber;
            }

            public String getBeauticianId() {
                return beauticianId;
            }

            public String getBeauticianName() {
                return beauticianName;
            }

            public String getBeauticianUrl() {
                return beauticianUrl;
            }

            public String getConsumeCartPrice() {
                return consumeCartPrice;
            }

            public String getStoreId() {
                return storeId;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getIsPack() {
                return isPack;
            }

            public String getServiceNumber() {
                return serviceNumber;
            }
        }

        /**
         * Holds three Strings per store, and soreFlag is stored and returned as given.
         */
        public static class StoreListEntity {
            /**
             * storeName :
             * storeId :
             * soreFlag :
             */

            private String storeName;
            private String storeId;
            private String soreFlag;

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            /**
             * The three models also carry a storeId String, and any link between them and this
             * list is made by callers, not by this class.
             */
            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public void setSoreFlag(String soreFlag) {
                this.soreFlag = soreFlag;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getStoreId() {
                return storeId;
            }

            public String getSoreFlag() {
                return soreFlag;
            }
        }
    }
}
