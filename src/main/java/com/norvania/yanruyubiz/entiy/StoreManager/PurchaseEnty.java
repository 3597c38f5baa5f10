/*
 * Mutable holder tree whose DataEntity keeps a list of WaresEntity, each a ware with id, name,
 * stock, specifications, imgUrl and quantity strings. The outer code and expires strings and all
 * nested values are stored and returned unchanged, with null for anything never set.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

public class PurchaseEnty {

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
         * The list is kept by reference, so edits to the list passed to setWares remain visible
         * through getWares.
         */
        private List<WaresEntity> wares;

        public void setWares(List<WaresEntity> wares) {
            this.wares = wares;
        }

        public List<WaresEntity> getWares() {
            return wares;
        }

        public static class WaresEntity {
            private String id;
            private String name;
            private String stock;
            private String specifications;
            private String imgUrl;

            /**
             * quantity sits beside stock as an independent string, and no check keeps quantity at
             * or below stock; for example, quantity "5" with stock "3" is stored as is.
             */
            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            private String quantity;

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            /**
             * The name field is reached only through setNAME/getNAME, so the bean property name
             * derived from these accessors is NAME, not name.
             */
            public void setNAME(String NAME) {
                this.name = NAME;
            }

            public void setSpecifications(String specifications) {
                this.specifications = specifications;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getId() {
                return id;
            }

            public String getStock() {
                return stock;
            }

            public String getNAME() {
                return name;
            }

            public String getSpecifications() {
                return specifications;
            }
        }
    }
}
