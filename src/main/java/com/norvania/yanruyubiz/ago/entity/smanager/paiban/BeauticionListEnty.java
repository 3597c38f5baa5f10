/*
 * Models a response listing beauticians for store-manager scheduling: a code and an expires string
 * wrap a data object whose list holds one id and name pair per beautician. Values are stored and
 * returned unchanged, and each level is null until set.
 */
package com.norvania.yanruyubiz.ago.entity.smanager.paiban;

import java.util.List;

/**
 * 店长排班 美容师列表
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

    /**
     * Wrapper whose only field is the beautician list; getBeauticians() returns the same list
     * reference passed to setBeauticians().
     */
    public static class DataEntity {
        private List<BeauticiansEntity> beauticians;

        public void setBeauticians(List<BeauticiansEntity> beauticians) {
            this.beauticians = beauticians;
        }

        public List<BeauticiansEntity> getBeauticians() {
            return beauticians;
        }

        /**
         * One beautician; id and name are independent strings, and nothing checks that either is
         * present.
         */
        public static class BeauticiansEntity {
            private String beauticianId;
            private String beauticianName;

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
