/*
 * Describes one stocked product with id, name, image, spec, stock count, several prices, supplier,
 * description and a rise flag, all read-only text, so any numeric use needs parsing first.
 */
package com.norvania.yanruyubiz.entiy;

/**
 * 库存商品
 */
public class StockManageData {

    private String id;
    private String wareName;
    private String imgUrl;
    private String specifications;
    /**
     * Parse before comparing, since as text "9" sorts after "10".
     */
    private String stock;
    private String warePrice;
    /**
     * price and oldPrice are both text; a discount needs both parsed, e.g. "80" against "100"
     * gives 20 off.
     */
    private String price;
    private String oldPrice;
    private String supplierName;
    private String description;
    private String isRise;

    public String getId() {
        return id;
    }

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

    public String getWarePrice() {
        return warePrice;
    }

    public String getPrice() {
        return price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getDescription() {
        return description;
    }

    public String getIsRise() {
        return isRise;
    }
}
