/*
 * Holds one store's id and name as read-only text.
 */
package com.norvania.yanruyubiz.entiy;

/**
 * 门店
 */
public class StockStoresData {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
