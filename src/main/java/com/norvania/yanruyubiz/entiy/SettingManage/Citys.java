/*
 * Nests a list of id and name pairs under a data object. Read it through getData().getList(),
 * checking each level for null, and match ids with String equality.
 */
package com.norvania.yanruyubiz.entiy.SettingManage;

import java.util.List;

/**
 * 城市列表
 */
public class Citys {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
