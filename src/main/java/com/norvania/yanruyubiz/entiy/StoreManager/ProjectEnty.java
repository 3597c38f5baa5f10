/*
 * Lists single projects to choose from, nested as data, then items, each with id, name, price,
 * nursing time, image path, a number and a checked flag. Parsed values are fixed except number and
 * checked, which a picker can change.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

/**
 * 可选的单次项目
 */
public class ProjectEnty {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private List<ItemsEntity> items;

        public List<ItemsEntity> getItems() {
            return items;
        }

        public static class ItemsEntity {

            private String itemId;
            private String itemName;
            private String itemPrice;
            private String nursingTime;
            private String path;
            /**
             * Writable count text; it is stored as given, so "0" or "" is kept unchanged.
             */
            private String number;
            private boolean checked;

            public void setNumber(String number) {
                this.number = number;
            }

            /**
             * A new boolean field is false; checking an item does not change number, so the caller
             * sets both.
             */
            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public String getItemId() {
                return itemId;
            }

            public String getItemName() {
                return itemName;
            }

            public String getItemPrice() {
                return itemPrice;
            }

            public String getNursingTime() {
                return nursingTime;
            }

            public String getPath() {
                return path;
            }

            public String getNumber() {
                return number;
            }

            public boolean isChecked() {
                return checked;
            }
        }
    }
}
