/*
 * Models an envelope whose data part lists beauticians, each reduced to a beauticianName and a
 * beauticianId. Access runs BeauticionListEnty, then DataEntity, then the beauticians list. Each
 * level is a plain holder, so any of them may be null when unset.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

/**
 * 美容师实列
 */

public class BeauticionListEnty {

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
         * Held by reference with no copy or de-duplication, so two entries with the same
         * beauticianId both remain, and edits to the passed list show through the getter.
         */
        private List<BeauticiansEntity> beauticians;

        public void setBeauticians(List<BeauticiansEntity> beauticians) {
            this.beauticians = beauticians;
        }

        public List<BeauticiansEntity> getBeauticians() {
            return beauticians;
        }

        public static class BeauticiansEntity {

            private String beauticianName;
            private String beauticianId;

            public void setBeauticianName(String beauticianName) {
                this.beauticianName = beauticianName;
            }

            public void setBeauticianId(String beauticianId) {
                this.beauticianId = beauticianId;
            }

            public String getBeauticianName() {
                return beauticianName;
            }

            public String getBeauticianId() {
                return beauticianId;
            }
        }
    }

}
