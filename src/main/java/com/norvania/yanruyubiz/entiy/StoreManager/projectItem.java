/*
 * Pairs an id with a number, both held as text; there are only setters, so no method here reads
 * either value back.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

/**
 * 充值订单赠送的项目
 */
public class projectItem {

    private String id;
    private String number;

    public void setId(String id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
