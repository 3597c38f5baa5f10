/*
 * Mutable holder tree for one order: the outer object keeps code and expires strings next to a
 * DataEntity, which holds a single OrderEntity reference. The OrderEntity in turn keeps store and
 * timing strings plus a list of WaresEntity lines. Every level only stores what its setters
 * receive and hands it back through its getters, with no checks, defaults or conversion, so a
 * freshly built object reads null everywhere until something fills it. Nothing depends on call
 * order, but callers walking getData().getOrder().getWares() must handle null at each step.
 */
package com.norvania.yanruyubiz.ago.entity.smanager.pruchase;

import java.util.List;

/**
 * At the top level, code and expires are kept as raw strings, and no accessor parses or compares
 * them.
 */
public class ODEnty {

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

    /**
     * Only wraps the order, and getOrder() returns null until setOrder is called, so chained
     * navigation needs a null check here.
     */
    public static class DataEntity {

        private OrderEntity order;

        public void setOrder(OrderEntity order) {
            this.order = order;
        }

        public OrderEntity getOrder() {
            return order;
        }

        /**
         * All values, including times and status, are kept as text exactly as set, so any date
         * parsing or status comparison happens in the caller.
         */
        public static class OrderEntity {
            private String id;
            private String createTime;
            private String storeName;
            private String storeAddress;
            private String brandId;
            private String storeId;
            /**
             * The underscore field pairs with setOrder_no/getOrder_no, so bean-style tools that
             * derive property names from accessors see the key order_no rather than an orderNo
             * form.
             */
            private String order_no;
            private String status;
            private String distributionTime;

            public String getFinishTime() {
                return finishTime;
            }

            public void setFinishTime(String finishTime) {
                this.finishTime = finishTime;
            }

            /**
             * Declared after the accessors that use it; Java resolves fields across the whole
             * class body, so this position has no effect.
             */
            private String finishTime;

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

            /**
             * Stored by reference: setWares keeps the caller's list and getWares returns that same
             * object, so adding or removing lines through either side changes what the order
             * holds.
             */
            private List<WaresEntity> wares;

            public void setId(String id) {
                this.id = id;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public void setStoreAddress(String storeAddress) {
                this.storeAddress = storeAddress;
            }

            public void setBrandId(String brandId) {
                this.brandId = brandId;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public void setWares(List<WaresEntity> wares) {
                this.wares = wares;
            }

            public String getId() {
                return id;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getStoreAddress() {
                return storeAddress;
            }

            public String getBrandId() {
                return brandId;
            }

            public String getStoreId() {
                return storeId;
            }

            public String getOrder_no() {
                return order_no;
            }

            public List<WaresEntity> getWares() {
                return wares;
            }

            /**
             * One ware line of the order. price, num and number are strings, so totals need
             * parsing by the caller; for example, price "2.50" and num "4" must be converted
             * before multiplying to 10.00. num and number are separate fields with no link between
             * them here.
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
