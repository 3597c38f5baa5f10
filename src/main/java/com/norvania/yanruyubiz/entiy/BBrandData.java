/*
 * One entry in the boss performance ranking. It pairs a store count and a card amount, both
 * Strings, with a nested BStore and a PerInfo user, each held by reference.
 */
package com.norvania.yanruyubiz.entiy;

/**
 * boss业绩排行的一个元素实体类
 */
public class BBrandData {
    /**
     * 门店数
     */
    private String storeNumber;
    /**
     * 详细数据
     */
   private BStore store;
    /**
     * 卡金额
     */
   private String platformConsumePrice;
    /**
     * 服务用户
     */
   private PerInfo user;

    public String getStoreNumber() {
        return storeNumber;
    }

    public void setStoreNumber(String storeNumber) {
        this.storeNumber = storeNumber;
    }

    /**
     * Returns the nested store as set, or null if none was assigned, so check it before reading
     * BStore fields.
     */
    public BStore getStore() {
        return store;
    }

    public void setStore(BStore store) {
        this.store = store;
    }

    public String getPlatformConsumePrice() {
        return platformConsumePrice;
    }

    public void setPlatformConsumePrice(String platformConsumePrice) {
        this.platformConsumePrice = platformConsumePrice;
    }

    public PerInfo getUser() {
        return user;
    }

    public void setUser(PerInfo user) {
        this.user = user;
    }
}
