/*
 * Read-only holder for one beautician's id, name and image path, plus two groups of three text
 * values: cashPrice, targetCash and cashRaito, then cardPrice, targetCard and cardRaito.
 */
package com.norvania.yanruyubiz.entiy;

/**
 * 美容师业绩目标
 */
public class Performance {

    private String id;
    private String name;
    private String path;
    private String cashPrice;
    private String targetCash;
    /**
     * Ratios are stored as text next to the amounts. Nothing here computes them from the other two
     * values, so a stored ratio may differ from a recomputed one.
     */
    private String cashRaito;
    private String cardPrice;
    private String targetCard;
    private String cardRaito;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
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
