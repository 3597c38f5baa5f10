/*
 * Holds one summary row for the boss home screen list: a date, two money amounts and two customer
 * counts, all kept as Strings with getters and setters.
 */
package com.norvania.yanruyubiz.entiy;

/**
 * 汇总实体类  High sweep
 */
public class BossHsweek {

    /**
     * 时间
     */
  private String date;
    /**
     * 现金
     */
   private String consumePrice;
    /**
     * 服务用户数
     */
   private String serviceUserNumber;

    /**
     * 陌生用户
     */
    private String strangerNumber;

    /**
     * 卡金额
     */
    private String actualPrice;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The field notes here call consumePrice the cash figure and actualPrice the card amount,
     * while Analysis notes its actualPrice as cash. Bind each screen against the class it actually
     * receives.
     */
    public String getConsumePrice() {
        return consumePrice;
    }

    public void setConsumePrice(String consumePrice) {
        this.consumePrice = consumePrice;
    }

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

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }
}
