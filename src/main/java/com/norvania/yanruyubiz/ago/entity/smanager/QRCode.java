/*
 * Models a response carrying a code, an expires string and a data object describing one store for
 * a QR code: its name, main image, link, type and id. Instances start empty and are filled only
 * through setters. Getters return the stored strings unchanged, and getData() returns null until
 * setData() is called.
 */
package com.norvania.yanruyubiz.ago.entity.smanager;

/**
 * 二维码
 */
public class QRCode {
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

    /**
     * Holds a single store entry, not a list, and every field is text, including storeId.
     */
    public static class DataEntity {
        private String storeName;
        private String storeMainImg;
        /**
         * The link is stored as given; nothing here builds or checks it.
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
