package com.norvania.yanruyubiz.entiy;

/**
 * 门店服务顾客
 */
public class Customer {

    private String storeId;
    private String storeName;

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }
}
