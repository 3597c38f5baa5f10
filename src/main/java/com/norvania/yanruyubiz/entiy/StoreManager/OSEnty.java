/*
 * Mutable holder tree whose DataEntity carries a single OrderEntity with name, address and
 * storeUrl strings alongside a list of ListEntity lines, each describing a ware with stock,
 * quantity and totalPrice text. The outer code and expires strings and every nested value are only
 * stored and returned as given, with no validation or conversion, and unset references read as
 * null. The order and the list are independent fields, so either may be set without the other.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

public class OSEnty {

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

        private OrderEntity order;

        /**
         * The list is kept by reference: getList() returns the very list passed to setList, so
         * changes made through either side are shared.
         */
        private List<ListEntity> list;

        public void setOrder(OrderEntity order) {
            this.order = order;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public OrderEntity getOrder() {
            return order;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class OrderEntity {
            private String name;
            private String address;
            private String storeUrl;

            /**
             * The accessor names use NAME while the field is name. Under JavaBeans naming, the
             * property derived from setNAME/getNAME is NAME, so tools that bind by accessor see
             * that key rather than name.
             */
            public void setNAME(String NAME) {
                this.name = NAME;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setStoreUrl(String storeUrl) {
                this.storeUrl = storeUrl;
            }

            public String getNAME() {
                return name;
            }

            public String getAddress() {
                return address;
            }

            public String getStoreUrl() {
                return storeUrl;
            }
        }

        /**
         * stock, quantity and totalPrice are strings with no relation enforced between them, and
         * nothing here recomputes totalPrice when quantity changes.
         */
        public static class ListEntity {
            private String createTime;
            private String imgUrl;
            private String wareId;
            private String wareName;
            private String stock;
            private String quantity;
            private String specifications;
            private String totalPrice;

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public void setWareName(String wareName) {
                this.wareName = wareName;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public void setWareId(String wareId) {
                this.wareId = wareId;
            }

            public void setSpecifications(String specifications) {
                this.specifications = specifications;
            }

            public void setTotalPrice(String totalPrice) {
                this.totalPrice = totalPrice;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getStock() {
                return stock;
            }

            public String getWareName() {
                return wareName;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getWareId() {
                return wareId;
            }

            public String getSpecifications() {
                return specifications;
            }

            public String getTotalPrice() {
                return totalPrice;
            }
        }
    }
}
