/*
 * Holds an envelope of a code, an expires string and a data part whose only content is a list of
 * remarks, each with an id, a createTime and the remark text. Values are reached by walking
 * BeauEnty, then DataEntity, then RemarksEntity. Every member is a plain getter or setter with no
 * checks, so any field left unset reads back as null.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

/**
 * 备注
 */

public class BeauEnty {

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
         * Stored and returned as the same list reference, and null until setRemarks is called, so
         * callers must check it before iterating.
         */
        private List<RemarksEntity> remarks;

        public void setRemarks(List<RemarksEntity> remarks) {
            this.remarks = remarks;
        }

        public List<RemarksEntity> getRemarks() {
            return remarks;
        }

        public static class RemarksEntity {

            private String id;
            private String createTime;
            private String remark;

            public void setId(String id) {
                this.id = id;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getId() {
                return id;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
