/*
 * Wraps a list of remark texts in the same code, expires and data layout as the other staff
 * holders. The list field and each RemarkEntity's text field are both named remark, so
 * getData().getRemark().get(i).getRemark() reaches one text.
 */
package com.norvania.yanruyubiz.entiy.Staff;

import java.util.List;

public class RemarkEnty {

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

        private List<RemarkEntity> remark;

        public void setRemark(List<RemarkEntity> remark) {
            this.remark = remark;
        }

        public List<RemarkEntity> getRemark() {
            return remark;
        }

        /**
         * Holds only the text, with no id or order field, so position in the list is the only way
         * to tell entries apart.
         */
        public static class RemarkEntity {
            private String remark;

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
