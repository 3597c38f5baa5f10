/*
 * Models an envelope whose data part holds one order: store and brand identifiers, store name and
 * address, order_no, status, creation, distribution and finish times, and a list of wares. Each
 * ware carries its id, name, specifications, description, imgUrl, price and two separate count
 * fields, number and num. Values are reached by walking ODEnty, DataEntity, OrderEntity, then
 * wares. Each level stores exactly what its setter is given, so times, status and prices all
 * remain strings, and any unset link is null.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

/**
 * 获取详单实体类
 */

public class ODEnty {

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
         * A single order, not a list, so callers reading details must check both data and order
         * for null.
         */
        private OrderEntity order;

        public void setOrder(OrderEntity order) {
            this.order = order;
        }

        public OrderEntity getOrder() {
            return order;
        }

        public static class OrderEntity {

            private String brandId;
            private String createTime;
            /**
             * finishTime and distributionTime are kept apart from createTime, and nothing orders
             * or requires them, so any of the three may be null independently.
             */
            private String finishTime;
            private String id;
            /**
             * The underscore in order_no carries into the accessor names setOrder_no and
             * getOrder_no, so calling code must use that exact spelling.
             */
            private String order_no;
            private String storeAddress;
            private String storeId;
            /**
             * Stored as text, and this class neither defines nor checks which status values exist.
             */
            private String status;
            private String distributionTime;
            private String storeName;
            /**
             * Held by reference, so an order with no wares may show either an empty list or null,
             * depending on what was set.
             */
            private List<WaresEntity> wares;

            public String getFinishTime() {
                return finishTime;
            }

            public void setFinishTime(String finishTime) {
                this.finishTime = finishTime;
            }

            public String getDistributionTime() {
                return distributionTime;
            }

            public void setDistributionTime(String distributionTime) {
                this.distributionTime = distributionTime;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setBrandId(String brandId) {
                this.brandId = brandId;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public void setStoreAddress(String storeAddress) {
                this.storeAddress = storeAddress;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public void setWares(List<WaresEntity> wares) {
                this.wares = wares;
            }

            public String getBrandId() {
                return brandId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getId() {
                return id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getStoreAddress() {
                return storeAddress;
            }

            public String getStoreId() {
                return storeId;
            }

            public String getStoreName() {
                return storeName;
            }

            public List<WaresEntity> getWares() {
                return wares;
            }

            public static class WaresEntity {

                private String wareId;
                private String wareName;
                private String specifications;
                private String description;
                /**
                 * number and num are two distinct fields with their own accessors; setting one
                 * never changes the other, so a caller must know which one it reads.
                 */
                private String number;
                /**
                 * price is a string, so a line total needs both price and count parsed first; with
                 * price "12.5" and number "2", the caller gets 25 only after converting both.
                 */
                private String price;
                private String num;
                /**
                 * Like the other ware fields, stored unchanged and null until setImgUrl runs.
                 */
                private String imgUrl;

                public void setWareId(String wareId) {
                    this.wareId = wareId;
                }

                public void setWareName(String wareName) {
                    this.wareName = wareName;
                }

                public void setSpecifications(String specifications) {
                    this.specifications = specifications;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setNumber(String number) {
                    this.number = number;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setNum(String num) {
                    this.num = num;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public String getWareId() {
                    return wareId;
                }

                public String getWareName() {
                    return wareName;
                }

                public String getSpecifications() {
                    return specifications;
                }

                public String getDescription() {
                    return description;
                }

                public String getNumber() {
                    return number;
                }

                public String getPrice() {
                    return price;
                }

                public String getNum() {
                    return num;
                }

                public String getImgUrl() {
                    return imgUrl;
                }
            }
        }
    }
}
