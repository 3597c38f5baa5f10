/*
 * Holds one product for listing on or off sale, built through the constructor with image, title,
 * price, count and flag. Only the flag can change afterwards, so the same object can be toggled
 * while its other values stay fixed.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

/**
 * 上下架商品
 */
public class SaleEntity {

    private String image;
    private String title;
    /**
     * price and num are ints, so they hold whole units only, and a line total price * num
     * overflows past Integer.MAX_VALUE, e.g. 50000 * 50000.
     */
    private int price;
    private int num;
    private int flag;

    public SaleEntity(String image, String title, int price, int num, int flag) {
        this.image = image;
        this.title = title;
        this.price = price;
        this.num = num;
        this.flag = flag;
    }

    /**
     * Any int is accepted; no set of flag values is defined here.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    public int getFlag() {
        return flag;
    }
}
