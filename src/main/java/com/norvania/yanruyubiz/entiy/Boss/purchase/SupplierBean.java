/*
 * Wraps a single supplier name in a mutable bean with one getter and setter.
 */
package com.norvania.yanruyubiz.entiy.Boss.purchase;

/**
 * 确认订单的供货商
 */
public class SupplierBean {

    private String supplierName;

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }
}
