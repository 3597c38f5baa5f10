/*
 * Carries the detail view of a stock request: store name and address, three time stamps and the
 * wares, all read-only.
 */
package com.norvania.yanruyubiz.entiy;

import java.util.List;

/**
 * 要货单详情
 */
public class StockOrderDetailData {

    private String storeName;
    private String storeAddress;
    private String createTime;
    private String distributionTime;
    private String finishTime;
    /**
     * Uses StockOrderData.item, so the list and detail views read wares through the same type.
     */
    private List<StockOrderData.item> wares;

    public String getStoreName() {
        return storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDistributionTime() {
        return distributionTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public List<StockOrderData.item> getWares() {
        return wares;
    }
}
