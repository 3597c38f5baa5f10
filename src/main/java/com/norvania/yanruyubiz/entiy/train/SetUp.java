/*
 * Pairs an orderNo with the password field; both setters store their values unchecked, so empty
 * text and null pass through.
 */
package com.norvania.yanruyubiz.entiy.train;

/**
 * 提现申请的返回(订单号与是否已设支付密码)
 */
public class SetUp {

    private String orderNo;
    private String password;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
