/*
 * One consumption record: item name and creation time, both strings with getters only.
 */
package com.norvania.yanruyubiz.entiy.Boss;

/**
 * 会员消费记录
 */
public class BMemberRecord {

    private String name;
    private String createTime;

    public String getName() {
        return name;
    }

    public String getCreateTime() {
        return createTime;
    }
}
