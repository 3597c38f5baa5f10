/*
 * Wraps the purchase platform's discovery list. data holds list, and each entry describes a
 * product with id, name, image url, price, specifications and buy_num. Each level has a plain
 * getter and setter with no checks, so any of them can be null.
 */
package com.norvania.yanruyubiz.entiy.Boss.purchase;

import java.util.List;

/**
 * 采购平台发现列表
 */
public class FindEnty {

    /**
     * Callers reach the entries through getData().getList(); either call can return null.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * One product card in the discovery list, all fields as text.
         */
        public static class ListEntity {

            private String id;
            private String name;
            private String url;
            /**
             * Price text; parse it before arithmetic.
             */
            private String price;
            private String specifications;
            /**
             * Kept as text: as strings "10" sorts before "9", so convert before ranking or
             * comparing.
             */
            private String buy_num;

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

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSpecifications() {
                return specifications;
            }

            public void setSpecifications(String specifications) {
                this.specifications = specifications;
            }

            public String getBuy_num() {
                return buy_num;
            }

            public void setBuy_num(String buy_num) {
                this.buy_num = buy_num;
            }
        }
    }
}
