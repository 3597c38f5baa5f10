/*
 * Holds one project record as text fields: id, name, price, nursing time, type, apply, profile,
 * status and a notice id, plus two image references. Almost every field has both a setter and a
 * getter, so instances can be built or edited locally before use.
 */
package com.norvania.yanruyubiz.entiy.SettingManage;

/**
 * 单次项目
 */
public class SingleProjectManageData {

    private String id;
    private String name;
    private String price;
    /**
     * nursingTime is text, and this class fixes no unit or format for it.
     */
    private String nursingTime;
    private String type;
    private String apply;
    private String profile;
    private String logoImg;
    /**
     * logo is the only field without a setter. After setLogoImg changes the text reference,
     * logo.absolutePath keeps its old value, so the two can disagree.
     */
    private Logo logo;
    private String status;
    /**
     * noticeId holds an id only, with no title attached.
     */
    private String noticeId;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setNursingTime(String nursingTime) {
        this.nursingTime = nursingTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setApply(String apply) {
        this.apply = apply;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getNursingTime() {
        return nursingTime;
    }

    public String getType() {
        return type;
    }

    public String getApply() {
        return apply;
    }

    public String getProfile() {
        return profile;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public Logo getLogo() {
        return logo;
    }

    public String getStatus() {
        return status;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public static class Logo {

        private String absolutePath;

        public String getAbsolutePath() {
            return absolutePath;
        }
    }
}
