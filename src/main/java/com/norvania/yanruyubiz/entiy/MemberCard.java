/*
 * Holds one count-card entry: the remaining times and a package name, both as Strings.
 */
package com.norvania.yanruyubiz.entiy;

/**
 * 次卡实体类
 */
public class MemberCard {
    /**
     * c_card_times : 50
     * packName : 套盒
     */

    //  剩余次数
    private String c_card_times;
    //  名字
    private String packName;

    /**
     * Times arrive as text such as "50", so use Integer.parseInt to compare them, which throws on
     * null or empty input.
     */
    public String getC_card_times() {
        return c_card_times;
    }

    public void setC_card_times(String c_card_times) {
        this.c_card_times = c_card_times;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }
}
