/*
 * Holds a staff member's consumption, cash, service-people and new-member figures as plain
 * strings, with a getter and setter for each.
 */
package com.norvania.yanruyubiz.mvp.model.staff;

public class SatffData {

    private String consumption;
    private String cash;
    private String servicePeople;
    private String newMember;

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getConsumption() {
        return consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    public String getNewMember() {
        return newMember;
    }

    public void setNewMember(String newMember) {
        this.newMember = newMember;
    }

    public String getServicePeople() {
        return servicePeople;
    }

    public void setServicePeople(String servicePeople) {
        this.servicePeople = servicePeople;
    }
}
