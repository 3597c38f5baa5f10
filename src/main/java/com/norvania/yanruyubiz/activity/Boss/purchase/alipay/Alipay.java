/*
 * Plain holder for one payment, filled before paying and read by the payment code. It has no
 * logic, and every field is a String that stays null until set. WeiXinPay needs payInfo to be
 * non-null and parses it as JSON; the other fields are carried along unchanged.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase.alipay;

/**
 * 一次支付要用的数据：服务端下单返回的支付参数 payInfo（支付宝的订单串，或微信的调起参数），
 * 订单号、名称、金额，以及支付结束后去向的区分 qufen（"0" 采购订单，"1" 培训参团，"2" 充值），
 * 参团时还带着课程的 id、名称、图片、价格、人数，供重新打开参团页。
 */
public class Alipay {
    /**
     * Kept exactly as given, with no parsing or checking here.
     */
    private String payInfo;
    private String orderNo;
    private String orderName;
    /**
     * The price is held as text, so its format is whatever the setter received.
     */
    private String payPrice;
    private String paytype;
    private String qufen;
    /**
     * cid through cnum describe the course and stay null unless set.
     */
    private String cid;
    private String cname;
    private String cimgurl;
    private String cprice;
    private String cnum;

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getQufen() {
        return qufen;
    }

    public void setQufen(String qufen) {
        this.qufen = qufen;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCimgurl() {
        return cimgurl;
    }

    public void setCimgurl(String cimgurl) {
        this.cimgurl = cimgurl;
    }

    public String getCprice() {
        return cprice;
    }

    public void setCprice(String cprice) {
        this.cprice = cprice;
    }

    public String getCnum() {
        return cnum;
    }

    public void setCnum(String cnum) {
        this.cnum = cnum;
    }
}
