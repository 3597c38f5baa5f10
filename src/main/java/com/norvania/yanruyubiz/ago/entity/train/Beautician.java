/*
 * Plain data holder: four String fields, each set and read through its own setter and getter with
 * no checks, so a field never set reads as null.
 */
package com.norvania.yanruyubiz.ago.entity.train;

/**
 * 老师实体类
 */
public class Beautician {

    private String beauticianHead;//老师头像
    private String beauticianName;//老师昵称
    private String beauticianId;//老师ID
    /**
     * The count is kept as text, so sorting or arithmetic by it needs parsing first, and the
     * caller must handle a null or non-numeric value.
     */
    private String serivceNumber;//服务人数

    public String getSerivceNumber() {
        return serivceNumber;
    }

    public void setSerivceNumber(String serivceNumber) {
        this.serivceNumber = serivceNumber;
    }

    public String getBeauticianHead() {
        return beauticianHead;
    }

    public void setBeauticianHead(String beauticianHead) {
        this.beauticianHead = beauticianHead;
    }

    public String getBeauticianName() {
        return beauticianName;
    }

    public void setBeauticianName(String beauticianName) {
        this.beauticianName = beauticianName;
    }

    public String getBeauticianId() {
        return beauticianId;
    }

    public void setBeauticianId(String beauticianId) {
        this.beauticianId = beauticianId;
    }
}
