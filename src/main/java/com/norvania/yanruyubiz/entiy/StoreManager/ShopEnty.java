/*
 * Mutable holder tree whose DataEntity keeps a list of CartsEntity entries, each a ware line with
 * id, name, image, stock, quantity, specifications, createTime and totalPrice strings. The outer
 * code and expires strings and every nested value are stored and returned exactly as set, with no
 * validation or arithmetic, and unset fields read as null. CartsEntity carries the same fields as
 * the ListEntity lines in OSEnty but is a distinct class.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

public class ShopEnty {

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
         * Kept by reference: getCarts() returns the list given to setCarts, and a null list must
         * be checked before iterating.
         */
        private List<CartsEntity> carts;

        public void setCarts(List<CartsEntity> carts) {
            this.carts = carts;
        }

        public List<CartsEntity> getCarts() {
            return carts;
        }

        /**
         * totalPrice is stored on its own and is not recomputed from quantity; for example,
         * changing quantity from "2" to "3" leaves totalPrice as it was.
         */
        public static class CartsEntity {
            private String wareId;
            private String stock;
            private String imgUrl;
            private String quantity;
            private String wareName;
            private String specifications;
            private String createTime;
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
