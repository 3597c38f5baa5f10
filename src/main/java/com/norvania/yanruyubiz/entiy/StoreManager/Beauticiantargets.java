/*
 * Carries one beautician's figures keyed by beauticianId, storeId and brandId: card and cash
 * prices, card and cash targets, cardRaito and cashRaito, yestadatCard and yestadayCash, and
 * times. Every field is a String whose getter and setter store and return the value unchanged, so
 * nothing here parses, checks or derives a number. Any arithmetic between a price and its target
 * must happen in the caller, and any unset field reads back as null.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

public class Beauticiantargets {

    private String beauticianId;
    private String cardPrice;
    private String name;
    private String cashPrice;
    private String storeId;
    private String brandId;
    private String targetCard;
    private String targetCash;
    /**
     * Set independently of cardPrice and targetCard, and nothing here keeps it consistent with
     * them, so a caller that changes either must also set this value itself.
     */
    private String cardRaito;
    private String cashRaito;

    /**
     * Set and read only through setYestadatCard and getYestadatCard, and the accessor names follow
     * the field spelling exactly.
     */
    private String yestadatCard;
    private String yestadayCash;

    private String times;

    public String getYestadatCard() {
        return yestadatCard;
    }

    public void setYestadatCard(String yestadatCard) {
        this.yestadatCard = yestadatCard;
    }

    public String getYestadayCash() {
        return yestadayCash;
    }

    public void setYestadayCash(String yestadayCash) {
        this.yestadayCash = yestadayCash;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCashPrice() {
        return cashPrice;
    }

    public void setCashPrice(String cashPrice) {
        this.cashPrice = cashPrice;
    }

    public String getBeauticianId() {
        return beauticianId;
    }

    public void setBeauticianId(String beauticianId) {
        this.beauticianId = beauticianId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getTargetCard() {
        return targetCard;
    }

    public void setTargetCard(String targetCard) {
        this.targetCard = targetCard;
    }

    public String getTargetCash() {
        return targetCash;
    }

    public void setTargetCash(String targetCash) {
        this.targetCash = targetCash;
    }

    public String getCardRaito() {
        return cardRaito;
    }

    public void setCardRaito(String cardRaito) {
        this.cardRaito = cardRaito;
    }

    public String getCashRaito() {
        return cashRaito;
    }

    public void setCashRaito(String cashRaito) {
        this.cashRaito = cashRaito;
    }
}
