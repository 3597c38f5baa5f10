/*
 * Read-only holder for one store's id, name and customer count. No setter or constructor in this
 * class assigns the fields.
 */
package com.norvania.yanruyubiz.entiy;

/**
 * 门店服务顾客
 */
public class Customer {

    private String storeId;
    private String storeName;
    // 该门店服务顾客数
    private String serviceNumber;

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }
}
