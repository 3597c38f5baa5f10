/*
 * Wraps a response made of a code, an expires string and a data object whose list holds stores,
 * each with an id, a name and a soreFlag. The levels are static nested classes, so each one can be
 * created without an outer instance.
 */
package com.norvania.yanruyubiz.entiy;

import java.util.List;

public class BrankStoreEnty {

    /**
     * code is a String, so compare it with equals, as in "200".equals(getCode()), which also
     * avoids a null dereference.
     */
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
        private List<StoreListEntity> storeList;

        public void setStoreList(List<StoreListEntity> storeList) {
            this.storeList = storeList;
        }

        /**
         * Returns the stored list itself or null, and a caller that checks size must treat these
         * two cases separately.
         */
        public List<StoreListEntity> getStoreList() {
            return storeList;
        }

        /**
         * Has the same three fields as PresonManageEnty.DataEntity.StoreListEntity but is a
         * separate type, so one cannot be passed where the other is expected.
         */
        public static class StoreListEntity {
            private String storeId;
            private String storeName;
            private String soreFlag;

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public void setSoreFlag(String soreFlag) {
                this.soreFlag = soreFlag;
            }

            public String getStoreId() {
                return storeId;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getSoreFlag() {
                return soreFlag;
            }
        }
    }
}
