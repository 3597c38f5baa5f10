/*
 * Wraps a list of WaresEntity records in the code, expires and data envelope, the list-valued
 * counterpart of ProviderEnty's single supplier. Each WaresEntity is a flat row of seven string
 * fields, prices and counts included, reached through getData().getWares() and an index. Nothing
 * is computed or checked; a field stays null until its setter runs.
 */
package com.norvania.yanruyubiz.entiy.Boss.purchase;

import java.util.List;

public class ProviderEnty1 {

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
         * Held by reference: setWares stores the given list and getWares returns that same
         * instance, and callers have to handle both a null list and an empty one.
         */
        private List<WaresEntity> wares;

        public void setWares(List<WaresEntity> wares) {
            this.wares = wares;
        }

        public List<WaresEntity> getWares() {
            return wares;
        }

        public static class WaresEntity {
            private String imgUrl;
            private String id;
            /**
             * Both prices and buyNum are strings, so arithmetic between price and originalPrice
             * needs the caller to parse them first; a blank or non-numeric value would fail at
             * that parse, not here.
             */
            private String price;
            private String name;
            private String buyNum;
            private String originalPrice;
            private String specifications;

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setBuyNum(String buyNum) {
                this.buyNum = buyNum;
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

            public String getPrice() {
                return price;
            }

            public String getName() {
                return name;
            }

            public String getBuyNum() {
                return buyNum;
            }

            public String getSpecifications() {
                return specifications;
            }
        }
    }
}
