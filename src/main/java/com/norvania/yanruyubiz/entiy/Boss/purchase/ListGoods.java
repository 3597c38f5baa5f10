/*
 * Holds one goods line of a confirmed order as five mutable text fields, each with a plain getter
 * and setter and no validation or defaults.
 */
package com.norvania.yanruyubiz.entiy.Boss.purchase;

/**
 * 确认订单中的一件商品
 */
public class ListGoods {

    private String name;
    private String imgUrl;
    /**
     * Price and quantity are kept as strings. Any arithmetic such as price times num needs parsing
     * by the caller, which must cope with null or non-numeric text.
     */
    private String price;
    private String specifications;
    private String num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
