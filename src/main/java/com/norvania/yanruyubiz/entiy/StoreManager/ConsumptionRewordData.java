/*
 * Holds one consumption record of name, price and time as text; every field has a getter and
 * setter, so records can be parsed or built in code.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

/**
 * 消费记录
 */
public class ConsumptionRewordData {

    private String name;
    private String price;
    private String createTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
