/*
 * A read-only goods entry of id, name, description and main image URL, all strings; without
 * setters, each stays null until it is set reflectively.
 */
package com.norvania.yanruyubiz.entiy.toker;

/**
 * 拓客商品
 */
public class TokerGoods {

    private String id;
    private String name;
    private String description;
    private String mainImgUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getMainImgUrl() {
        return mainImgUrl;
    }
}
