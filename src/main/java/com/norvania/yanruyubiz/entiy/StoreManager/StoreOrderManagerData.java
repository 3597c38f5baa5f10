/*
 * Describes one store order with deal number and status, customer, beautician, start time, totals,
 * actual and card prices, flags, login and card ids, remarks and two item lists. Everything is
 * read-only text or lists, so screens parse numbers themselves and check lists for null.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

/**
 * 门店订单
 */
public class StoreOrderManagerData {

    private String id;
    private String deal_no;
    private String deal_status;
    private String name;
    private String phone;
    private String beauticianName;
    private String start_time;
    private String total_time;
    /**
     * total_price, actualPrice and cardPrice are separate text values; nothing here derives one
     * from another.
     */
    private String total_price;
    private String actualPrice;
    private String cardPrice;
    private String tcFlag;
    private String userLoginId;
    private String cardId;
    /**
     * remark is a single text while remarkList holds several; both are kept and neither is built
     * from the other.
     */
    private String remark;
    private List<String> remarkList;
    /**
     * items and itemList share ItemsEntity but are separate lists; either may be null
     * independently.
     */
    private List<ItemsEntity> items;
    private List<ItemsEntity> itemList;

    public String getId() {
        return id;
    }

    public String getDeal_no() {
        return deal_no;
    }

    public String getDeal_status() {
        return deal_status;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getBeauticianName() {
        return beauticianName;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTotal_time() {
        return total_time;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public String getCardPrice() {
        return cardPrice;
    }

    public String getTcFlag() {
        return tcFlag;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public String getCardId() {
        return cardId;
    }

    public String getRemark() {
        return remark;
    }

    public List<String> getRemarkList() {
        return remarkList;
    }

    public List<ItemsEntity> getItems() {
        return items;
    }

    public List<ItemsEntity> getItemList() {
        return itemList;
    }

    /**
     * Each entry holds item id, name and price as text.
     */
    public static class ItemsEntity {

        private String itemId;
        private String itemName;
        private String price;

        public String getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public String getPrice() {
            return price;
        }
    }
}
