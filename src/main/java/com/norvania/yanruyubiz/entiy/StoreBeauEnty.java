/*
 * Lists a store's beauticians as data, then list, then one entry each with id, name, picture url,
 * birthday, entry date and type as parsed text. The checked flag is the only writable field,
 * letting a selection screen mark beauticians without altering parsed values.
 */
package com.norvania.yanruyubiz.entiy;

import java.util.List;

/**
 * 门店美容师列表
 */
public class StoreBeauEnty {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * A new boolean field is false, so every beautician starts unchecked unless something sets
         * it.
         */
        public static class ListEntity {

            private String beauticianId;
            private String beauticianName;
            private String beauticianUrl;
            private String beauticianBirthday;
            private String beauticianEntry;
            private String type;
            // 界面选中状态，不在接口数据中
            private boolean checked;

            public String getBeauticianId() {
                return beauticianId;
            }

            public String getBeauticianName() {
                return beauticianName;
            }

            public String getBeauticianUrl() {
                return beauticianUrl;
            }

            public String getBeauticianBirthday() {
                return beauticianBirthday;
            }

            public String getBeauticianEntry() {
                return beauticianEntry;
            }

            public String getType() {
                return type;
            }

            public boolean isChecked() {
                return checked;
            }

            /**
             * Pair with isChecked to collect the chosen ids; nothing here stops several entries
             * being checked at once.
             */
            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
