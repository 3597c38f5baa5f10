/*
 * Nests a typelist of id and name pairs under data. Read it through getData().getTypelist(),
 * guarding each level against null, and select entries by comparing id strings.
 */
package com.norvania.yanruyubiz.entiy.SettingManage;

import java.util.List;

/**
 * 套餐类型、套餐卡类型列表
 */
public class PackageCardTypeEnty {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private List<TypelistEntity> typelist;

        public List<TypelistEntity> getTypelist() {
            return typelist;
        }

        public static class TypelistEntity {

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
