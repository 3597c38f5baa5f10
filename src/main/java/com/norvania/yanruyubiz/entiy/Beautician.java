/*
 * Describes one beautician entry: an id, a name, a head-image string and the serivceNumber string,
 * all Strings with plain getters and setters.
 */
package com.norvania.yanruyubiz.entiy;

public class Beautician {
    /**
     * serivceNumber : f10095ad147240d1b045ceb7805dd6d7,17a9b3aa25e2407099a219bfe13a5460
     * beauticianHead : storage/images/upload/company/20170531/48b35d2da03a4dfb92f5bbe61b0056ec.png,
     * beauticianName : ,
     * beauticianId : sys_faca95d8a6.mc,sys_3cc036b405.mc
     */

    //美容师的序卡号
    private String serivceNumber;
    //美容师头像
    private String beauticianHead;
    //美容师名字
    private String beauticianName;
    //ID
    private String beauticianId;

    /**
     * As the sample above shows, this string may hold several values joined by commas, so split it
     * on ',' before treating it as a single value.
     */
    public String getSerivceNumber() {
        return serivceNumber;
    }

    public void setSerivceNumber(String serivceNumber) {
        this.serivceNumber = serivceNumber;
    }

    /**
     * The sample value has no scheme or host, so it reads as a relative path rather than a full
     * address.
     */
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
