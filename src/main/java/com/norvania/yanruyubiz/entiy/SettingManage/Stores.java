/*
 * Holds a list of StoreMapEntity entries, each pairing a storeId and storeName with a soreFlag
 * string.
 */
package com.norvania.yanruyubiz.entiy.SettingManage;

import java.util.List;

public class Stores {

    /**
     * The same List reference is stored and returned, so edits through getStoreMap() change this
     * object; null until setStoreMap runs.
     */
    private List<StoreMapEntity> storeMap;

    public void setStoreMap(List<StoreMapEntity> storeMap) {
        this.storeMap = storeMap;
    }

    public List<StoreMapEntity> getStoreMap() {
        return storeMap;
    }

    public static class StoreMapEntity {

        private String storeId;
        /**
         * The accessors getSoreFlag and setSoreFlag follow this field name exactly, so anything
         * binding by property name sees soreFlag.
         */
        private String soreFlag;
        private String storeName;

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setSoreFlag(String soreFlag) {
            this.soreFlag = soreFlag;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getSoreFlag() {
            return soreFlag;
        }

        public String getStoreName() {
            return storeName;
        }
    }
}
