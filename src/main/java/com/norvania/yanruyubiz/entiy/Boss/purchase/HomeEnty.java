/*
 * Models a nested response as data, then purchase, then three lists: category types, categories
 * and images. It holds plain getters and setters with no logic. Every level starts as null until
 * its setter runs, so callers must check data, purchase and each list before reading them.
 */
package com.norvania.yanruyubiz.entiy.Boss.purchase;

import java.util.List;

/**
 * 采购平台商城首页
 */
public class HomeEnty {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Wraps the single purchase object and nothing else.
     */
    public static class DataEntity {

        private PurchaseEntity purchase;

        public PurchaseEntity getPurchase() {
            return purchase;
        }

        public void setPurchase(PurchaseEntity purchase) {
            this.purchase = purchase;
        }

        /**
         * The three lists are independent. Any of them may be null while the others are set, so
         * check each before iterating.
         */
        public static class PurchaseEntity {

            private List<CategorysTypeEntity> categorysType;
            private List<CategorysEntity> categorys;
            private List<ImgsEntity> imgs;

            public List<CategorysTypeEntity> getCategorysType() {
                return categorysType;
            }

            public void setCategorysType(List<CategorysTypeEntity> categorysType) {
                this.categorysType = categorysType;
            }

            public List<CategorysEntity> getCategorys() {
                return categorys;
            }

            public void setCategorys(List<CategorysEntity> categorys) {
                this.categorys = categorys;
            }

            public List<ImgsEntity> getImgs() {
                return imgs;
            }

            public void setImgs(List<ImgsEntity> imgs) {
                this.imgs = imgs;
            }

            /**
             * An id and name pair, both kept as Strings.
             */
            public static class CategorysTypeEntity {

                private String id;
                private String name;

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
            }

            /**
             * Same fields as CategorysTypeEntity, but a separate class, so the two lists cannot be
             * passed in place of each other.
             */
            public static class CategorysEntity {

                private String id;
                private String name;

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
            }

            /**
             * Pairs an image path with a wareId, both held as plain Strings.
             */
            public static class ImgsEntity {

                private String path;
                private String wareId;

                public String getPath() {
                    return path;
                }

                public void setPath(String path) {
                    this.path = path;
                }

                public String getWareId() {
                    return wareId;
                }

                public void setWareId(String wareId) {
                    this.wareId = wareId;
                }
            }
        }
    }
}
