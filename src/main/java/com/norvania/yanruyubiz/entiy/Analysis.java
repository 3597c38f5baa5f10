/*
 * Plain data holder for one dated row of sales analysis. It holds a date, goods, card and cash
 * totals, a customer count and a new-customer count, all as Strings, each with a matching getter
 * and setter.
 */
package com.norvania.yanruyubiz.entiy;

/**
 * 分析数据模型
 */
public class Analysis {


    //签到日期
    private String date;

    //消费商品总额
    private String consumePrice;

    //储值卡消费总额
    private String cardPrice;

    //现金消费总额
    private String actualPrice;

    //顾客数
    private String serviceUserNumber;

    //新客数目
    private String strangerNumber;


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Amounts come back as the text that was set, or null if the setter was never called, so
     * convert them with new BigDecimal before adding them up.
     */
    public String getConsumePrice() {
        return consumePrice;
    }

    public void setConsumePrice(String consumePrice) {
        this.consumePrice = consumePrice;
    }

    public String getCardPrice() {
        return cardPrice;
    }

    public void setCardPrice(String cardPrice) {
        this.cardPrice = cardPrice;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    /**
     * Counts are text too, and Integer.parseInt throws NumberFormatException on null or empty
     * input.
     */
    public String getServiceUserNumber() {
        return serviceUserNumber;
    }

    public void setServiceUserNumber(String serviceUserNumber) {
        this.serviceUserNumber = serviceUserNumber;
    }

    public String getStrangerNumber() {
        return strangerNumber;
    }

    public void setStrangerNumber(String strangerNumber) {
        this.strangerNumber = strangerNumber;
    }
}
