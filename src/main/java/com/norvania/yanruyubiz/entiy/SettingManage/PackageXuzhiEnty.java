/*
 * Nests a list of id and title entries under data. The entry shape matches PackageAddEnty's
 * NoticeListEntity, but the two are separate classes and neither can be assigned to the other.
 */
package com.norvania.yanruyubiz.entiy.SettingManage;

import java.util.List;

/**
 * 套餐购买须知列表
 */
public class PackageXuzhiEnty {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private List<NoticelistEntity> noticelist;

        public List<NoticelistEntity> getNoticelist() {
            return noticelist;
        }

        public static class NoticelistEntity {

            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
