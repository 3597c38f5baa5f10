/*
 * Lists customers served, nested as data, then a list of customers, each with id, name and a maps
 * list of item name and count pairs. Reading it means iterating customers and then each one's
 * maps; every level is read-only and may be null.
 */
package com.norvania.yanruyubiz.entiy.Staff;

import java.util.List;

/**
 * 服务顾客
 */
public class ServiceEnty {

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

            private String userId;
            private String userName;
            private List<MapsEntity> maps;

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public List<MapsEntity> getMaps() {
                return maps;
            }

            public static class MapsEntity {

                private String itemName;
                /**
                 * Count arrives as text, so summing across maps needs Integer.parseInt per entry:
                 * "3" and "2" give 5, and a blank value throws NumberFormatException.
                 */
                private String count;

                public String getItemName() {
                    return itemName;
                }

                public String getCount() {
                    return count;
                }
            }
        }
    }
}
