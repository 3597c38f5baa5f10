/*
 * Holds a reply shaped like ProjectListEnty, with a code, an expires string and a DataEntity, but
 * its DataEntity carries one store's name, main image, id, a link and a type as Strings. The two
 * DataEntity classes are unrelated types despite the shared name.
 */
package com.norvania.yanruyubiz.entiy.SettingManage;

public class QRCode {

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
     * Every field is null until its setter runs; nothing here checks that storeId and storeName
     * describe the same store.
     */
    public static class DataEntity {

        private String storeName;
        private String storeMainImg;
        /**
         * Stored as given; nothing here checks its form or builds it from storeId.
         */
        private String link;
        private String type;
        private String storeId;

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setStoreMainImg(String storeMainImg) {
            this.storeMainImg = storeMainImg;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getStoreMainImg() {
            return storeMainImg;
        }

        public String getLink() {
            return link;
        }

        public String getType() {
            return type;
        }

        public String getStoreId() {
            return storeId;
        }
    }
}
