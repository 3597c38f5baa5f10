/*
 * Holds one customer's spending record. It has the user id and name, a single beautician id, name
 * and head string, a serivceNumber, total, cash and card amounts, and a list of Beautician
 * entries. Every scalar value is a String, so sums and comparisons need parsing first.
 */
package com.norvania.yanruyubiz.entiy;

import java.util.List;

public class CustomerData {


    /**
     * userName :
     * beauticians : [{"beauticianId":"sys_ac50a65eb3.mc","beauticianName":""},{"beauticianId":"sys_72f88499a4.mc","beauticianName":""},{"beauticianId":"sys_78e4c05354.mc","beauticianName":""}]
     * beauticianHead : storage/filem/4f9ced3b263746d29ffc92e8b48e48dc.jpg&storage/images/upload/company/20170531/e512572b1d0f475bb9e5933da4856d8d.png&storage/filem/13e37280d2064c0dbf03d36237c4f56a.jpg
     * beauticianId : sys_ac50a65eb3.mc
     * beauticianName :
     * serivceNumber : 222222
     * userId : test_3.mc
     * totalPrice : 11800.00
     * cashPrice : 7800.00
     * cardPrice : 4000.00
     */

    private String userName;
    /**
     * In the sample this joins three paths with '&', and the beauticians list also has three
     * entries. Nothing in this class links the two.
     */
    private String beauticianHead;
    /**
     * A single id held apart from the list. In the sample it equals the first list entry's
     * beauticianId.
     */
    private String beauticianId;
    private String beauticianName;
    private String serivceNumber;
    private String userId;
    /**
     * Worked sample: totalPrice 11800.00 equals cashPrice 7800.00 plus cardPrice 4000.00. Nothing
     * here enforces that sum, so each value is whatever was set.
     */
    private String totalPrice;
    private String cashPrice;
    private String cardPrice;
    /**
     * Held by reference, so the getter returns the very list that was passed in.
     */
    private List<Beautician> beauticians;

    public String getSerivceNumber() {
        return serivceNumber;
    }

    public void setSerivceNumber(String serivceNumber) {
        this.serivceNumber = serivceNumber;
    }

    public String getBeauticianHead() {
        return beauticianHead;
    }

    public void setBeauticianHead(String beauticianHead) {
        this.beauticianHead = beauticianHead;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBeauticianName() {
        return beauticianName;
    }

    public void setBeauticianName(String beauticianName) {
        this.beauticianName = beauticianName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<Beautician> getBeauticians() {
        return beauticians;
    }

    public void setBeauticians(List<Beautician> beauticians) {
        this.beauticians = beauticians;
    }

    public String getBeauticianId() {
        return beauticianId;
    }

    public void setBeauticianId(String beauticianId) {
        this.beauticianId = beauticianId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCashPrice() {
        return cashPrice;
    }

    public void setCashPrice(String cashPrice) {
        this.cashPrice = cashPrice;
    }

    public String getCardPrice() {
        return cardPrice;
    }

    public void setCardPrice(String cardPrice) {
        this.cardPrice = cardPrice;
    }

}
