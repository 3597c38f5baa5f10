/*
 * Holds a sign-up list reply: outer code, expires and data, with data carrying loadSignedUp, a
 * list where each entry gives a name, a path and a phone number as plain Strings.
 */
package com.norvania.yanruyubiz.entiy.train;

import java.util.List;

public class PeiXPEnty {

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
        /**
         * Null until its setter runs and possibly empty, so callers check both before iterating or
         * reading the first entry.
         */
        private List<LoadSignedUpEntity> loadSignedUp;
        public void setLoadSignedUp(List<LoadSignedUpEntity> loadSignedUp) {
            this.loadSignedUp = loadSignedUp;
        }
        public List<LoadSignedUpEntity> getLoadSignedUp() {
            return loadSignedUp;
        }

        public static class LoadSignedUpEntity {
            private String name;
            private String path;
            /**
             * phone is text, so leading zeros and a plus sign are kept exactly as set.
             */
            private String phone;
            public void setName(String name) {
                this.name = name;
            }
            public void setPath(String path) {
                this.path = path;
            }
            public void setPhone(String phone) {
                this.phone = phone;
            }
            public String getName() {
                return name;
            }
            public String getPath() {
                return path;
            }
            public String getPhone() {
                return phone;
            }
        }
    }
}
