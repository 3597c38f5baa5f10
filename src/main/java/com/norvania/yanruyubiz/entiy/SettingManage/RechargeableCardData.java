/*
 * Holds one card with id, name, price, synopsis and image URL, all as text.
 */
package com.norvania.yanruyubiz.entiy.SettingManage;

/**
 * 充值卡
 */
public class RechargeableCardData {

    private String id;
    private String name;
    private String price;
    private String synopsis;
    private String imgUrl;

    /**
     * Every field except id has a setter, so an edited card keeps its original id. Price stays
     * text and needs parsing before any arithmetic.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
