/*
 * Holds the detail of one stocked product: name, image, spec, stock, current and old price,
 * description and supplier, all read-only text.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

/**
 * 库存商品详情
 */
public class StockProductDetail {

    private String wareName;
    private String imgUrl;
    private String specifications;
    /**
     * Stock is text, so parse before comparing; "0" as text never equals the int 0.
     */
    private String stock;
    private String price;
    private String oldPrice;
    private String description;
    private String supplierName;

    public String getWareName() {
        return wareName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSpecifications() {
        return specifications;
    }

    public String getStock() {
        return stock;
    }

    public String getPrice() {
        return price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getDescription() {
        return description;
    }

    public String getSupplierName() {
        return supplierName;
    }
}
