/*
 * Models a three-level structure: a root holding one DataEntity, which holds a list of suppliers,
 * each with its own list of wares. Readers walk getData(), then getSuppliers(), then getWares()
 * for each supplier. Every level starts null, so each step needs a null check before iterating.
 */
package com.norvania.yanruyubiz.entiy.Boss.purchase;

import java.util.List;

/**
 * 某类下的供货商及其商品
 */
public class MoreEnty {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private List<SuppliersEntity> suppliers;

        public List<SuppliersEntity> getSuppliers() {
            return suppliers;
        }

        /**
         * Stores the list reference as given, without copying. Later changes to the caller's list
         * show through getSuppliers(), and passing null makes the getter return null.
         */
        public void setSuppliers(List<SuppliersEntity> suppliers) {
            this.suppliers = suppliers;
        }

        public static class SuppliersEntity {

            private String id;
            private String name;
            /**
             * The collection flag is text rather than boolean. Testing it needs String equality,
             * and the caller must decide how to treat null.
             */
            private String isCollection;
            private List<WaresEntity> wares;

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

            public String getIsCollection() {
                return isCollection;
            }

            public void setIsCollection(String isCollection) {
                this.isCollection = isCollection;
            }

            public List<WaresEntity> getWares() {
                return wares;
            }

            public void setWares(List<WaresEntity> wares) {
                this.wares = wares;
            }

            /**
             * Each ware carries only an identifier and an image URL. Names and prices are not part
             * of this shape.
             */
            public static class WaresEntity {

                private String id;
                private String imgUrl;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }
            }
        }
    }
}
