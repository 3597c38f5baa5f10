/*
 * Holds one row of a checkout as Strings, filled through setters. Thirteen fields can be set, but
 * only seven have getters: dealId, itemId, itemName, nursingTime, cid, actualPrice and cardPrice.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

/**
 * 收银台中结账的项目
 */
public class HaveProject {

    /**
     * id, dealNo, userId, status, iconId and type have setters but no getters, so other classes
     * cannot read them back through this class.
     */
    private String id;
    private String dealId;
    private String dealNo;
    private String userId;
    private String itemId;
    private String itemName;
    private String nursingTime;
    private String status;
    private String cid;
    private String iconId;
    private String type;
    /**
     * Both prices are text as set. Parse them before comparing or adding them.
     */
    private String actualPrice;
    private String cardPrice;

    public void setId(String id) {
        this.id = id;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public void setDealNo(String dealNo) {
        this.dealNo = dealNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * nursingTime is stored as given, with no parsing or format check.
     */
    public void setNursingTime(String nursingTime) {
        this.nursingTime = nursingTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setCardPrice(String cardPrice) {
        this.cardPrice = cardPrice;
    }

    public String getDealId() {
        return dealId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getNursingTime() {
        return nursingTime;
    }

    public String getCid() {
        return cid;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public String getCardPrice() {
        return cardPrice;
    }
}
