/*
 * Lists beauticians available for scheduling as data, then list, each with id, name and a writable
 * isselect flag for on-screen selection.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

/**
 * 可排班的美容师
 */
public class PBEnty {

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
            private boolean isselect;

            /**
             * A new boolean field is false, so no one is selected at first; nothing limits how
             * many entries are selected.
             */
            public void setIsselect(boolean isselect) {
                this.isselect = isselect;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isselect() {
                return isselect;
            }
        }
    }
}
