/*
 * Holds one row of the boss report as strings: date, consumption, new members, service people and
 * cash. loadBMData in BossMainPresenter delivers a list of these to the view.
 */
package com.norvania.yanruyubiz.mvp.model.boss;

public class BMData {

    private String date;
    private String consumption;
    private String newMember;
    private String servicePeople;
    private String cash;

    public String getDate() {
        return date;
    }

    /**
     * Writes the date field read by getDate, even though the setter is named setData rather than
     * setDate.
     */
    public void setData(String date) {
        this.date = date;
    }

    public String getConsumption() {
        return consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getServicePeople() {
        return servicePeople;
    }

    public void setServicePeople(String servicePeople) {
        this.servicePeople = servicePeople;
    }

    public String getNewMember() {
        return newMember;
    }

    public void setNewMember(String newMember) {
        this.newMember = newMember;
    }
}
