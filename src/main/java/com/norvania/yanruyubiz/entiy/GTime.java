/*
 * Wraps a list of month strings under a data object. Both data and the list stay null unless
 * filled from outside these methods.
 */
package com.norvania.yanruyubiz.entiy;

import java.util.List;

/**
 * 可设定目标的月份
 */
public class GTime {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private List<String> string;

        public List<String> getString() {
            return string;
        }
    }
}
