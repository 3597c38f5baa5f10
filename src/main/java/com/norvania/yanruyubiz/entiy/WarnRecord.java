/*
 * A read-only row of a user's name, number and total price, all as strings; with no setters, the
 * values arrive only reflectively.
 */
package com.norvania.yanruyubiz.entiy;

/**
 * 未到店顾客
 */
public class WarnRecord {

    private String userName;
    private String userNumber;
    private String totalPrice;

    public String getUserName() {
        return userName;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
