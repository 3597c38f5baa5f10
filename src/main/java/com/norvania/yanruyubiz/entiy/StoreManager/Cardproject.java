/*
 * Holds one project of a card order: name, price, count and image path, all as read-only text.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

/**
 * 套卡订单中的项目
 */
public class Cardproject {

    private String name;
    private String price;
    private String num;
    private String path;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }

    public String getPath() {
        return path;
    }
}
