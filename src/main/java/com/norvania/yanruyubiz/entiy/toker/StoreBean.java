/*
 * Holds a store's id, name and path for reading only; the class declares no setters or constructor
 * that fill them.
 */
package com.norvania.yanruyubiz.entiy.toker;

/**
 * 拓客门店
 */
public class StoreBean {

    private String storeId;
    private String storeName;
    private String path;

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getPath() {
        return path;
    }
}
