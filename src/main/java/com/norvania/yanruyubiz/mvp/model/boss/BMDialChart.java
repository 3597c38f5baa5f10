/*
 * Holds the figures behind the boss dashboard as strings: consumption, cash and service people for
 * the current and previous month, seven-day totals, and completion values. loadBMDialChart in
 * BossMainPresenter fills one of these. Nothing here parses or checks the values, so any numeric
 * conversion falls to the caller.
 */
package com.norvania.yanruyubiz.mvp.model.boss;

public class BMDialChart {

    /**
     * Current-month figures; the next three fields are the matching previous-month ones.
     */
    private String monthConsumption;
    private String monthCash;
    private String monthServicePeople;
    private String lastMonthConsumption;
    /**
     * Accessor names follow each field's own capitalisation, as in getLastMonthConsumption next to
     * getLastmonthCash, so callers must match the exact spelling.
     */
    private String lastmonthCash;
    private String lastmonthServicePeople;

    /**
     * Seven-day totals, kept apart from the monthly ones.
     */
    private String inSevenDaysConsumption;
    private String inSevenDaysCash;
    /**
     * These two fields begin with a capital letter. Their setters assign without "this" because
     * the parameter names differ only in case.
     */
    private String ConsumptionCompletion;
    private String CashCompletion;

    public String getInSevenDaysConsumption() {
        return inSevenDaysConsumption;
    }

    public void setInSevenDaysConsumption(String inSevenDaysConsumption) {
        this.inSevenDaysConsumption = inSevenDaysConsumption;
    }

    public String getInSevenDaysCash() {
        return inSevenDaysCash;
    }

    public void setInSevenDaysCash(String inSevenDaysCash) {
        this.inSevenDaysCash = inSevenDaysCash;
    }

    public String getConsumptionCompletion() {
        return ConsumptionCompletion;
    }

    public void setConsumptionCompletion(String consumptionCompletion) {
        ConsumptionCompletion = consumptionCompletion;
    }

    public String getCashCompletion() {
        return CashCompletion;
    }

    public void setCashCompletion(String cashCompletion) {
        CashCompletion = cashCompletion;
    }

    public String getMonthConsumption() {
        return monthConsumption;
    }

    public void setMonthConsumption(String monthConsumption) {
        this.monthConsumption = monthConsumption;
    }

    public String getMonthCash() {
        return monthCash;
    }

    public void setMonthCash(String monthCash) {
        this.monthCash = monthCash;
    }

    public String getMonthServicePeople() {
        return monthServicePeople;
    }

    public void setMonthServicePeople(String monthServicePeople) {
        this.monthServicePeople = monthServicePeople;
    }

    public String getLastMonthConsumption() {
        return lastMonthConsumption;
    }

    public void setLastMonthConsumption(String lastMonthConsumption) {
        this.lastMonthConsumption = lastMonthConsumption;
    }

    public String getLastmonthCash() {
        return lastmonthCash;
    }

    public void setLastmonthCash(String lastmonthCash) {
        this.lastmonthCash = lastmonthCash;
    }

    public String getLastmonthServicePeople() {
        return lastmonthServicePeople;
    }

    public void setLastmonthServicePeople(String lastmonthServicePeople) {
        this.lastmonthServicePeople = lastmonthServicePeople;
    }
}
