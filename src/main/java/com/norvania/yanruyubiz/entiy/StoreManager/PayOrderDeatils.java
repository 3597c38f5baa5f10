/*
 * Holds only the actual price of a top-up order as read-only text.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

/**
 * 充值订单详情
 */
public class PayOrderDeatils {

    private String actualPrice;

    public String getActualPrice() {
        return actualPrice;
    }
}
