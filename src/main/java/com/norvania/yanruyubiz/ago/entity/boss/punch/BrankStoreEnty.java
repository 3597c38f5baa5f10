/*
 * Models a response envelope for store punch-card records: a code and an expires string sit beside
 * a data object whose only content is a list of stores. Callers read getData().getStoreList() and
 * then each entry's accessors. Each level stays null until it is set, so every step of that chain
 * needs a null check. All values are kept as strings exactly as set.
 */
package com.norvania.yanruyubiz.ago.entity.boss.punch;

import java.util.List;

/**
 * 店长 总部
 * 门店打卡记录
 */
public class BrankStoreEnty {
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
     * Static nested, so a DataEntity can be created on its own without an enclosing
     * BrankStoreEnty.
     */
    public static class DataEntity {
        private List<StoreListEntity> storeList;

        public void setStoreList(List<StoreListEntity> storeList) {
            this.storeList = storeList;
        }

        public List<StoreListEntity> getStoreList() {
            return storeList;
        }

        /**
         * One store row; its five fields are independent strings and no method derives one from
         * another.
         */
        public static class StoreListEntity {
            private String storeId;
            private String storeName;
            private String soreFlag;
            private String lvImg;
            private String grade;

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

            public String getLvImg() {
                return lvImg;
            }

            public void setLvImg(String lvImg) {
                this.lvImg = lvImg;
            }

            public String getGrade() {
                return grade;
            }

            public void setGrade(String grade) {
                this.grade = grade;
            }
        }
    }
}
