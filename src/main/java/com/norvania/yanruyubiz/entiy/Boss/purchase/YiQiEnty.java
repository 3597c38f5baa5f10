/*
 * Models a nested list: a root holding one DataEntity, whose wares list contains goods records
 * with id, name, image, two prices, purchase count and specification. Callers read
 * getData().getWares() and iterate over it. Both levels may be null until set, and the setters
 * keep whatever references they are given.
 */
package com.norvania.yanruyubiz.entiy.Boss.purchase;

import java.util.List;

/**
 * 采购平台某类下的商品
 */
public class YiQiEnty {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private List<WaresEntity> wares;

        public List<WaresEntity> getWares() {
            return wares;
        }

        /**
         * The list is stored by reference, so edits to it after this call are visible through
         * getWares().
         */
        public void setWares(List<WaresEntity> wares) {
            this.wares = wares;
        }

        public static class WaresEntity {

            private String id;
            private String name;
            private String imgUrl;
            /**
             * price and originalPrice are both strings. Showing a discount requires parsing first:
             * "80" and "100" give a difference of 20 only after conversion to numbers.
             */
            private String price;
            /**
             * The purchase count is also text. Sorting by it as a string would put "9" after "10".
             */
            private String buyNum;
            private String specifications;
            private String originalPrice;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getBuyNum() {
                return buyNum;
            }

            public void setBuyNum(String buyNum) {
                this.buyNum = buyNum;
            }

            public String getSpecifications() {
                return specifications;
            }

            public void setSpecifications(String specifications) {
                this.specifications = specifications;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }
        }
    }
}
