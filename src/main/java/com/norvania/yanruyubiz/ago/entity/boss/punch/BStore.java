/*
 * Holds one store's summary as plain text fields together with the list of Beautician objects
 * attached to it; every value is null until its setter runs, and nothing is checked or converted
 * on the way in or out.
 */
package com.norvania.yanruyubiz.ago.entity.boss.punch;

import com.norvania.yanruyubiz.ago.entity.train.Beautician;

import java.util.List;

public class BStore {
    private String serviceNumber;
    private String storeName;
    private String consumePrice;
    private String storeId;
    /**
     * The setter keeps the list reference it is given and the getter returns that same reference,
     * so any holder that changes the list changes what this object reports.
     */
    private List<Beautician> beauticians;

    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getConsumePrice() {
        return consumePrice;
    }

    public void setConsumePrice(String consumePrice) {
        this.consumePrice = consumePrice;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public List<Beautician> getBeauticians() {
        return beauticians;
    }

    public void setBeauticians(List<Beautician> beauticians) {
        this.beauticians = beauticians;
    }

}
