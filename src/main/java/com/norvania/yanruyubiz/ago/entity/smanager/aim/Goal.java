/*
 * Holds one store's monthly targets, actual figures and achievement rates as strings, one field
 * per figure, with an id beside them. Nothing in the class computes or checks a value, so rates
 * and targets arrive already formatted, and any arithmetic needs the caller to parse them first.
 */
package com.norvania.yanruyubiz.ago.entity.smanager.aim;

public class Goal {

    /**
     * Identifier of this goal record; like the figures it is plain text and may be null.
     */
    private String id;

    private String cardPrice;               //当月营业目标
    private String cardRaito;               //当月目标达成率
    private String tarcard;                 //当月实际到卡
    private String cashPrice;               //当月会员业绩目标
    private String cashRaito;               //当月会员业绩达成率
    private String tarcash;                 //当月贡献总值
    private String timesRaito;              //当月消耗目标
    private String times;                   //当月消耗
    private String tartimes;                //当月消耗目标
    private String dast;                    //消耗达标率


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * cardRaito is stored as given and is never recalculated from cardPrice and tarcard, so
     * whoever sets one of the three must keep the others consistent; the same holds for cashRaito
     * with cashPrice and tarcash.
     */
    public String getCardRaito() {
        return cardRaito;
    }

    public void setCardRaito(String cardRaito) {
        this.cardRaito = cardRaito;
    }

    public String getTarcash() {
        return tarcash;
    }

    public void setTarcash(String tarcash) {
        this.tarcash = tarcash;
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

    public String getTimesRaito() {
        return timesRaito;
    }

    public void setTimesRaito(String timesRaito) {
        this.timesRaito = timesRaito;
    }

    /**
     * dast is likewise a stored string, not derived from times or tartimes.
     */
    public String getDast() {
        return dast;
    }

    public void setDast(String dast) {
        this.dast = dast;
    }
}
