/*
 * One record made of an id, a type, a money amount and record_time, all plain text with setters
 * that do no checks.
 */
package com.norvania.yanruyubiz.entiy.train;

/**
 * 钱包/颜币收支明细列表中的一条记录
 */
public class BlanceAll {

    private String id;
    private String type;
    /**
     * money is text: joining "10" and "5" as strings gives "105", so totals must parse the values
     * first.
     */
    private String money;
    private String record_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRecord_time() {
        return record_time;
    }

    public void setRecord_time(String record_time) {
        this.record_time = record_time;
    }
}
