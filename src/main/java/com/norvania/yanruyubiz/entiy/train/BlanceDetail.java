/*
 * One balance record with every field held as text and read and written through plain accessors.
 */
package com.norvania.yanruyubiz.entiy.train;

public class BlanceDetail {

    /**
     * balance : 0.00
     * trade_no : 20171130111303395776
     * record_time : 2017-11-30 11:13:04
     * money : -5.00
     * record_memo : 用户转帐给用户
     * type : 2
     */

    private String balance;
    private String trade_no;
    private String record_time;
    private String money;
    private String record_memo;
    /**
     * type is a code in text form, so compare it with equals, for instance "2".equals(type), not
     * with ==.
     */
    private String type;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getRecord_time() {
        return record_time;
    }

    public void setRecord_time(String record_time) {
        this.record_time = record_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRecord_memo() {
        return record_memo;
    }

    public void setRecord_memo(String record_memo) {
        this.record_memo = record_memo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
