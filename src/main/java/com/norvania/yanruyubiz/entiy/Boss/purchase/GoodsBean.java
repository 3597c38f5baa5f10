/*
 * Describes one cart line: product identity, pricing, quantity, stock and a local selection flag.
 * Server fields are strings with plain setters. isChoosed starts false and is the only non-string
 * field. It is protected, so subclasses and classes in this package can change it without going
 * through the setter.
 */
package com.norvania.yanruyubiz.entiy.Boss.purchase;

/**
 * 购物车里的一件商品（StoreBean 的 wares 元素）
 */
public class GoodsBean {
    //商品id
    private String wareId;
    //商品名称
    private String wareName;
    //规格
    private String specifications;
    //图片
    private String imgUrl;
    //单价
    private String totalPrice;
    //小计
    private String discountPrice;
    //数量
    private String quantity;
    //库存
    private String stock;
    //是否选中（本地状态）
    protected boolean isChoosed;

    public String getWareId() {
        return wareId;
    }

    public void setWareId(String wareId) {
        this.wareId = wareId;
    }

    public String getWareName() {
        return wareName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * Quantity and stock are text. Compare them as numbers, because as strings "10" is less than
     * "9".
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    /**
     * The setter's name differs from the getter isChoosed, but both use the same field.
     */
    public void setIsChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }
}
