/*
 * A read-only row for a user found by phone, with the ids, name, phone, creation time and orderNum
 * all held as strings. With no setters, every field stays null unless it is set reflectively.
 */
package com.norvania.yanruyubiz.entiy.toker;

/**
 * 按手机号查到的拓客用户
 */
public class SearchPhone {

    private String yiUserId;
    private String yiName;
    private String phone;
    private String createTime;
    private String orderNum;

    public String getYiUserId() {
        return yiUserId;
    }

    public String getYiName() {
        return yiName;
    }

    public String getPhone() {
        return phone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderNum() {
        return orderNum;
    }
}
