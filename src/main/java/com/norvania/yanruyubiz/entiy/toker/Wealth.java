/*
 * A read-only link between a store, its logo image and a tokerWareId, all held as strings; with no
 * setters, the values arrive only reflectively.
 */
package com.norvania.yanruyubiz.entiy.toker;

/**
 * 拓客二维码信息
 */
public class Wealth {

    private String id;
    private String storeName;
    private String storeLogImg;
    private String tokerWareId;

    public String getId() {
        return id;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreLogImg() {
        return storeLogImg;
    }

    public String getTokerWareId() {
        return tokerWareId;
    }
}
