/*
 * Describes one top-up order: number, status, actual and present prices, and creation time, all
 * read-only text.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

/**
 * 充值订单
 */
public class PayOrder {

    private String orderNo;
    private String status;
    /**
     * Both amounts are text; a total needs parsing, e.g. "100" actual plus "20" present gives 120.
     */
    private String actualPrice;
    private String presentPrice;
    private String createTime;

    public String getOrderNo() {
        return orderNo;
    }

    public String getStatus() {
        return status;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public String getPresentPrice() {
        return presentPrice;
    }

    public String getCreateTime() {
        return createTime;
    }
}
