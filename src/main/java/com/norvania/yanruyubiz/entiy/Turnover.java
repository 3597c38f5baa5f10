/*
 * Carries a store's cash figures and card figures side by side: an actual amount, a target and a
 * Raito value for each, all as strings. There are no setters or constructors, so the fields stay
 * null unless they are filled reflectively. Any arithmetic, such as recomputing a Raito from an
 * amount and its target, has to parse the text first.
 */
package com.norvania.yanruyubiz.entiy;

/**
 * 门店业绩进度
 */
public class Turnover {

    private String name;
    private String cashPrice;
    private String targetCash;
    private String cashRaito;
    private String cardPrice;
    private String targetCard;
    private String cardRaito;

    public String getName() {
        return name;
    }

    public String getCashPrice() {
        return cashPrice;
    }

    public String getTargetCash() {
        return targetCash;
    }

    public String getCashRaito() {
        return cashRaito;
    }

    public String getCardPrice() {
        return cardPrice;
    }

    public String getTargetCard() {
        return targetCard;
    }

    public String getCardRaito() {
        return cardRaito;
    }
}
