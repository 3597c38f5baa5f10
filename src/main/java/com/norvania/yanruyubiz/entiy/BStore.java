/*
 * Per-store record inside a ranking entry. It holds a service user count, a goods amount, a store
 * id and a name as Strings, plus the list of Beautician entries for that store.
 */
package com.norvania.yanruyubiz.entiy;

import java.util.List;

/*boss业绩排行的一个元素
         */
public class BStore {
    //服务用户数
   private String serviceNumber;
            //商品金额
    private String consumePrice;
    //美容师列表
    private List<Beautician> beauticians;

    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public String getConsumePrice() {
        return consumePrice;
    }

    public void setConsumePrice(String consumePrice) {
        this.consumePrice = consumePrice;
    }

    /**
     * storeId and storeName are declared further down, and Java resolves fields whatever their
     * order, so these accessors work as written.
     */
    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Returns the same list object that was set, so changes made through it show up in this store.
     */
    public List<Beautician> getBeauticians() {
        return beauticians;
    }

    public void setBeauticians(List<Beautician> beauticians) {
        this.beauticians = beauticians;
    }

    //店id
    private String storeId;
    //店名字
    private String storeName;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
