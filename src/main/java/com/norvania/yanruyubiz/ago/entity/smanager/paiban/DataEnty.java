/*
 * Models a monthly calendar response for store attendance: a code and an expires string wrap a
 * data object whose list holds one date and value pair per entry. Both strings are kept as given,
 * so callers interpret value themselves.
 */
package com.norvania.yanruyubiz.ago.entity.smanager.paiban;

import java.util.List;

/**
 * 店长考勤 月度日历详际
 */
public class DataEnty {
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
        private List<ListMapsEntity> listMaps;

        public void setListMaps(List<ListMapsEntity> listMaps) {
            this.listMaps = listMaps;
        }

        public List<ListMapsEntity> getListMaps() {
            return listMaps;
        }

        /**
         * One calendar cell; a list may hold several entries with the same date, since nothing
         * here enforces uniqueness.
         */
        public static class ListMapsEntity {
            private String date;
            /**
             * value is text, not a number or enum.
             */
            private String value;

            public void setDate(String date) {
                this.date = date;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getDate() {
                return date;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
