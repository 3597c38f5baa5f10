/*
 * Models an envelope whose data part is a list of date and value pairs. Both parts of each pair
 * are strings, so dates are not parsed and values are not summed or converted here. A caller
 * building a total must parse each value and handle null or non-numeric text.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

/**
 * 获取某各品牌或者总店的消费额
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
        /**
         * The pairs keep whatever order the list had when it was set, and nothing sorts them by
         * date.
         */
        private List<ListMapsEntity> listMaps;

        public void setListMaps(List<ListMapsEntity> listMaps) {
            this.listMaps = listMaps;
        }

        public List<ListMapsEntity> getListMaps() {
            return listMaps;
        }

        public static class ListMapsEntity {

            private String date;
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
