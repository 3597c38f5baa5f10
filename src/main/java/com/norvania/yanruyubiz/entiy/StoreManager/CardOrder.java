/*
 * Describes one card order: id, order number, name, price, count, creation time, image path,
 * status and cash price, all read-only text.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

/**
 * 套卡订单
 */
public class CardOrder {

    private String id;
    private String orderNo;
    private String name;
    private String price;
    private String num;
    private String createTime;
    private String path;
    private String status;
    /**
     * Kept apart from price; both are text, so comparing them needs parsing first.
     */
    private String cashPrice;

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPath() {
        return path;
    }

    public String getStatus() {
        return status;
    }

    public String getCashPrice() {
        return cashPrice;
    }
}
