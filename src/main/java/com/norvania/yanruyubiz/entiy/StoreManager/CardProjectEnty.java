/*
 * Models an envelope listing packs, each with price, packId, number, numberAll, packName and a
 * list of items, plus a selection flag on both the pack and each item. The one piece of logic
 * links the two levels: unchecking a pack clears the flag of every item in it. Checking a pack or
 * changing an item's flag touches nothing else. Apart from that, the getters and setters store and
 * return values unchanged, and both boolean flags start false.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

/**
 * 次卡的项目实体类
 */

public class CardProjectEnty {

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
        private List<PacksEntity> packs;

        public void setPacks(List<PacksEntity> packs) {
            this.packs = packs;
        }

        public List<PacksEntity> getPacks() {
            return packs;
        }

        public static class PacksEntity {

            private String id;
            private String price;
            private String packId;
            private String number;
            private String numberAll;
            private String packName;
            /**
             * Selection flag for the whole pack; it starts false and stays independent of the
             * items until setChecked(false) is called.
             */
            private boolean checked;
            private List<ItemsEntity> items;

            public boolean isChecked() {
                return checked;
            }

            /** Unchecking a pack also unchecks all of its items. */
            public void setChecked(boolean checked) {
                // This loop runs before the pack's own flag changes and calls getItems() again on
                // each pass. Items must be set first: with a null list the size() call throws
                // NullPointerException and the pack flag stays unchanged. For example,
                // setChecked(false) on a pack with three checked items sets all three to false,
                // and a later setChecked(true) leaves them false, so re-checking a pack does not
                // restore its items.
                if (checked == false) {
                    for (int i = 0; i < getItems().size(); i++) {
                        getItems().get(i).setChecked(false);
                    }
                }
                // Assigned after the loop, so on true this is the only effect, and on false it
                // happens only once the loop has finished.
                this.checked = checked;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setPackId(String packId) {
                this.packId = packId;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setNumberAll(String numberAll) {
                this.numberAll = numberAll;
            }

            public void setPackName(String packName) {
                this.packName = packName;
            }

            public void setItems(List<ItemsEntity> items) {
                this.items = items;
            }

            public String getId() {
                return id;
            }

            public String getPrice() {
                return price;
            }

            public String getPackId() {
                return packId;
            }

            public String getNumber() {
                return number;
            }

            public String getNumberAll() {
                return numberAll;
            }

            public String getPackName() {
                return packName;
            }

            public List<ItemsEntity> getItems() {
                return items;
            }

            public static class ItemsEntity {

                /**
                 * Item-level flag; setting it does not change the parent pack's flag, so a pack
                 * can be checked while none of its items are.
                 */
                private boolean checked;
                private String itemId;
                private String itemName;
                private String number;

                public boolean isChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }

                public void setItemName(String itemName) {
                    this.itemName = itemName;
                }

                public void setNumber(String number) {
                    this.number = number;
                }

                public void setItemId(String itemId) {
                    this.itemId = itemId;
                }

                public String getItemName() {
                    return itemName;
                }

                public String getNumber() {
                    return number;
                }

                public String getItemId() {
                    return itemId;
                }
            }
        }
    }
}
