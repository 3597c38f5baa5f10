/*
 * Describes one home-screen button through its name, image, tab type, count and lock text.
 */
package com.norvania.yanruyubiz.entiy;

/**
 * 首页功能按钮
 */
public class BossAction {

    private String name;
    private String imgUrl;
    private String tabType;
    /**
     * num is the only field with a setter, so it is the one value callers can change after the
     * object is filled. The rest are read-only here.
     */
    private String num;
    private String lock;

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTabType() {
        return tabType;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getLock() {
        return lock;
    }
}
