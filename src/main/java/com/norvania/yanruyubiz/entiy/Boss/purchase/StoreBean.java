/*
 * Holds one supplier's entry for a purchase list: the supplier's id and name, two flags set by
 * callers, a price kept as text and the list of GoodsBean under it; it computes nothing itself.
 */
package com.norvania.yanruyubiz.entiy.Boss.purchase;

import java.util.List;

public class StoreBean {
    protected String supplierId;
    protected String supplierName;
    protected boolean isChoosed;
    private boolean isEdtor;
    private List<GoodsBean> wares;
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setIsChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }

    public boolean isEdtor() {
        return isEdtor;
    }

    public void setIsEdtor(boolean isEdtor) {
        this.isEdtor = isEdtor;
    }

    public List<GoodsBean> getWares() {
        return wares;
    }

    /**
     * Stores the given list itself, so later changes to it by the caller show through getWares;
     * null is kept as null.
     */
    public void setWares(List<GoodsBean> wares) {
        this.wares = wares;
    }
}
