/*
 * Holds target-versus-actual figures for card amount, cash amount and times counts, with
 * completion ratios, an id and a dast string, all as Strings. Fields and accessors are
 * interleaved, which has no effect in Java. The ratios are stored as given, never computed from
 * the other fields.
 */
package com.norvania.yanruyubiz.entiy;

public class Goal {
    /**
     * 卡消费金额
     */
    private String cardPrice;
    /**
     * 卡目标金额
     */
    private String tarcard;
    /**
     * 现金目标金额
     */
    private String tarcash;
    /**
     * 现金完成率
     */
    private String cashRaito;
    /**
     * 卡完成率
     */
    private String cardRaito;
    /**
     * 现金完成金额
     */
    private String cashPrice;
    /**
     * 总单数（二次卖出）
     */
    private String tartimes;
    /**
     * 总单数（二次卖出）
     */
    private String times;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * timesRaito is declared just below, and like the other ratios it keeps whatever string was
     * set.
     */
    public String getTimesRaito() {
        return timesRaito;
    }

    public void setTimesRaito(String timesRaito) {
        this.timesRaito = timesRaito;
    }

    /**
     * 次卡完成率（二次卖出）
     */
    private String timesRaito;
    private String id;

    /**
     * For a cardPrice of 500 against a tarcard of 1000, completion would be 500 / 1000 = 50%, but
     * nothing here calculates it. Setting cardRaito leaves cardPrice and tarcard untouched, and
     * the reverse is also true.
     */
    public void setCardRaito(String cardRaito) {
        this.cardRaito = cardRaito;
    }

    public void setTarcash(String tarcash) {
        this.tarcash = tarcash;
    }

    /**
     * dast has no field note, and it is stored and returned exactly as set.
     */
    private String dast;

    public String getCardRaito() {
        return cardRaito;
    }

    public String getTarcash() {
        return tarcash;
    }

    public String getCashRaito() {
        return cashRaito;
    }

    public void setCashRaito(String cashRaito) {
        this.cashRaito = cashRaito;
    }

    public String getTartimes() {
        return tartimes;
    }

    public void setTartimes(String tartimes) {
        this.tartimes = tartimes;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getCardPrice() {
        return cardPrice;
    }

    public void setCardPrice(String cardPrice) {
        this.cardPrice = cardPrice;
    }

    public String getTarcard() {
        return tarcard;
    }

    public void setTarcard(String tarcard) {
        this.tarcard = tarcard;
    }

    public String getCashPrice() {
        return cashPrice;
    }

    public void setCashPrice(String cashPrice) {
        this.cashPrice = cashPrice;
    }

    public String getDast() {
        return dast;
    }

    public void setDast(String dast) {
        this.dast = dast;
    }


}
