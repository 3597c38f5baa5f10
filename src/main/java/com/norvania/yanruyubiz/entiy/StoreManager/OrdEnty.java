/*
 * Mutable holder tree for a batch of orders. The outer object keeps code and expires strings and a
 * DataEntity whose single field is a list of OrdersEntity; each order holds store, status and time
 * strings plus its own list of WaresEntity lines. Every class only stores and returns the values
 * it is given, so nulls and empty lists pass through untouched and callers must check each level.
 * The nested WaresEntity has the same fields as the ware line type in ODEnty but is a separate
 * class, so instances of one cannot be passed where the other is expected.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

public class OrdEnty {

    private String code;
    private String expires;
    private DataEntity data;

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
         * Kept by reference. Iterating a null list throws NullPointerException while an empty one
         * simply yields nothing, so check for null before looping over getOrders().
         */
        private List<OrdersEntity> orders;

        public void setOrders(List<OrdersEntity> orders) {
            this.orders = orders;
        }

        public List<OrdersEntity> getOrders() {
            return orders;
        }

        /**
         * status, finishTime, createTime and distributionTime are kept as raw strings, and no
         * ordering between the times is checked, so a finishTime earlier than createTime is stored
         * as given.
         */
        public static class OrdersEntity {
            private String id;
            private String storeName;
            private String status;
            private String finishTime;
            private String storeId;
            private String createTime;
            private String distributionTime;

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getDistributionTime() {
                return distributionTime;
            }

            public void setDistributionTime(String distributionTime) {
                this.distributionTime = distributionTime;
            }

            /**
             * Declared after methods that read it, which Java allows. setWares stores the caller's
             * list itself, so later changes to that list show through getWares.
             */
            private List<WaresEntity> wares;

            public void setId(String id) {
                this.id = id;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setFinishTime(String finishTime) {
                this.finishTime = finishTime;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public void setWares(List<WaresEntity> wares) {
                this.wares = wares;
            }

            public String getId() {
                return id;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getStatus() {
                return status;
            }

            public String getFinishTime() {
                return finishTime;
            }

            public String getStoreId() {
                return storeId;
            }

            public List<WaresEntity> getWares() {
                return wares;
            }

            /**
             * price, num and number are separate strings; nothing here links num to number or
             * derives a total, so any arithmetic is up to the caller after parsing.
             */
            public static class WaresEntity {
                private String wareId;
                private String wareName;
                private String price;
                private String num;
                private String number;
                private String imgUrl;
                private String description;
                private String specifications;

                public void setWareId(String wareId) {
                    this.wareId = wareId;
                }

                public void setWareName(String wareName) {
                    this.wareName = wareName;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setNum(String num) {
                    this.num = num;
                }

                public void setNumber(String number) {
                    this.number = number;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setSpecifications(String specifications) {
                    this.specifications = specifications;
                }

                public String getWareId() {
                    return wareId;
                }

                public String getWareName() {
                    return wareName;
                }

                public String getPrice() {
                    return price;
                }

                public String getNum() {
                    return num;
                }

                public String getNumber() {
                    return number;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public String getDescription() {
                    return description;
                }

                public String getSpecifications() {
                    return specifications;
                }
            }
        }
    }
}
