/*
 * Describes one stock in or out entry: number, status, manual flag, time, supplier and store, all
 * as read-only text.
 */
package com.norvania.yanruyubiz.entiy;

/**
 * 出入库记录
 */
public class StockInOutData {

    private String num;
    private String status;
    /**
     * Held as text, not a boolean; Boolean.parseBoolean would turn "1" into false, so compare the
     * strings directly.
     */
    private String isManual;
    private String createTime;
    private String supplierName;
    private String storeName;

    public String getNum() {
        return num;
    }

    public String getStatus() {
        return status;
    }

    public String getIsManual() {
        return isManual;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getStoreName() {
        return storeName;
    }
}
