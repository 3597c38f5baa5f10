/*
 * Holds target records: a code, an expires string and a DataEntity wrapping a list of TargetEntity
 * beans. Each bean has id, targetNum and beauticianId strings. Values are stored and returned as
 * given and start null.
 */
package com.norvania.yanruyubiz.entiy.Staff;

import java.util.List;

public class Target1Enty {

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

        private List<TargetEntity> target;

        public void setTarget(List<TargetEntity> target) {
            this.target = target;
        }

        public List<TargetEntity> getTarget() {
            return target;
        }

        /**
         * Each entry links a target value to a beautician id. Nothing here enforces one entry per
         * beautician, so duplicates pass through and any lookup must choose between them.
         */
        public static class TargetEntity {
            private String id;
            /**
             * Text, so a caller must parse it before comparing it with numbers.
             */
            private String targetNum;
            private String beauticianId;

            public void setId(String id) {
                this.id = id;
            }

            public void setTargetNum(String targetNum) {
                this.targetNum = targetNum;
            }

            public void setBeauticianId(String beauticianId) {
                this.beauticianId = beauticianId;
            }

            public String getId() {
                return id;
            }

            public String getTargetNum() {
                return targetNum;
            }

            public String getBeauticianId() {
                return beauticianId;
            }
        }
    }
}
