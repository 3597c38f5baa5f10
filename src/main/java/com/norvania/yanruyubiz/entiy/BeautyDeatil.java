/*
 * Carries a beautician's profile as text fields. Only getters exist, so this class never writes a
 * field, and each getter returns null until something outside sets it.
 */
package com.norvania.yanruyubiz.entiy;

/**
 * 美容师基本信息
 */
public class BeautyDeatil {

    private String name;
    private String phone;
    private String imgUrl;
    private String birthday;
    private String jiguan;
    private String lijia;
    private String entryTime;
    /**
     * Kept as a String; parse it before counting or comparing.
     */
    private String serviceNumber;
    private String shengyu;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getJiguan() {
        return jiguan;
    }

    public String getLijia() {
        return lijia;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public String getShengyu() {
        return shengyu;
    }
}
