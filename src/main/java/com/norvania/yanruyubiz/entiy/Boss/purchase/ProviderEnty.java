/*
 * Holds the same code, expires and data envelope as the other response types, but the data part
 * carries a single SupplierEntity rather than a list. Values pass through plain setters and
 * getters untouched, and each stays null until set, so getData().getSupplier() must be
 * null-checked at both steps.
 */
package com.norvania.yanruyubiz.entiy.Boss.purchase;

public class ProviderEnty {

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
         * A single object reference, not a collection, so an absent supplier can only show up as
         * null.
         */
        private SupplierEntity supplier;

        public void setSupplier(SupplierEntity supplier) {
            this.supplier = supplier;
        }

        public SupplierEntity getSupplier() {
            return supplier;
        }

        /**
         * Five string fields with matching accessors; none is checked for format or emptiness.
         */
        public static class SupplierEntity {
            private String imgUrl;
            private String name;
            private String id;
            /**
             * Stored as a String, so whatever form it takes is interpreted by the caller, not
             * converted here.
             */
            private String isCollection;
            private String info;

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsCollection(String isCollection) {
                this.isCollection = isCollection;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getId() {
                return id;
            }

            public String getIsCollection() {
                return isCollection;
            }

            public String getName() {
                return name;
            }
        }
    }
}
