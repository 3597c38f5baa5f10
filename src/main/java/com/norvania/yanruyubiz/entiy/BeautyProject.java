/*
 * Holds one service item's name, which is null unless filled elsewhere.
 */
package com.norvania.yanruyubiz.entiy;

/**
 * 美容师服务项目
 */
public class BeautyProject {

    private String name;

    public String getName() {
        return name;
    }
}
