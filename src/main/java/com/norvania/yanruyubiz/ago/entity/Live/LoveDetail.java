/*
 * Holds a flat set of string values, each behind a get/set pair that stores and returns it
 * unchanged with no checks, so every field is null until set. No logic links the fields: counts,
 * dates and identifiers are all plain text, and values that look related are stored independently.
 * The class does not implement Serializable and does not override equals, hashCode or toString, so
 * comparison and printing fall back to Object's identity-based versions.
 */
package com.norvania.yanruyubiz.ago.entity.Live;

public class LoveDetail {

    private String id;
    private String userId;
    private String userType;
    /**
     * nickHeadId and nickHeadUrl are stored separately, and setting one does not derive or clear
     * the other.
     */
    private String nickHeadId;
    private String nickHeadUrl;
    private String nickName;
    private String name;
    /**
     * userCard, imgId and cardImg are likewise independent. Whoever fills the object must set each
     * one it needs.
     */
    private String userCard;
    private String imgId;
    private String cardImg;
    private String createTime;
    /**
     * None of these fields is checked against status. A failureReason or auditTime can be set
     * whatever status holds, and status can change without touching them.
     */
    private String auditTime;
    private String auditor;
    private String storeName;
    private String status;
    private String failureReason;
    private String phone;
    private String liveNumber;
    private String liveMainImg;
    private String storeId;
    private String liveTypeIds;
    private String liveStatus;
    /**
     * Stored as text, so a value such as "12" must be parsed by the caller. Integer.parseInt
     * throws on null and on non-digit text, so parsing needs guarding.
     */
    private String loveNum;
    private String fansNum;
    private String liveNum;
    private String signature;
    private String userSex;
    private String liveWatchType;
    private String userIdentity;
    /**
     * The image and text fields sit beside userType and userSex but are not computed from them.
     * Each must be set on its own to stay consistent.
     */
    private String userTypeImg;
    private String userTypeText;
    private String userSexImg;
    /**
     * Here liveCheck is a String, whereas LivingHostData.liveCheck is an object of its nested
     * LiveCheck type. Copying between the two needs an explicit conversion, not a plain
     * assignment.
     */
    private String liveCheck;
    /**
     * age and birthday are independent fields. setBirthday does not update age, so both must be
     * filled by the same source if they are to agree.
     */
    private String age;
    private String birthday;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getNickHeadId() {
        return nickHeadId;
    }

    public void setNickHeadId(String nickHeadId) {
        this.nickHeadId = nickHeadId;
    }

    public String getNickHeadUrl() {
        return nickHeadUrl;
    }

    public void setNickHeadUrl(String nickHeadUrl) {
        this.nickHeadUrl = nickHeadUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserCard() {
        return userCard;
    }

    public void setUserCard(String userCard) {
        this.userCard = userCard;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getCardImg() {
        return cardImg;
    }

    public void setCardImg(String cardImg) {
        this.cardImg = cardImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getAuditor() {
        return auditor;
    }

    public void setAuditor(String auditor) {
        this.auditor = auditor;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLiveNumber() {
        return liveNumber;
    }

    public void setLiveNumber(String liveNumber) {
        this.liveNumber = liveNumber;
    }

    public String getLiveMainImg() {
        return liveMainImg;
    }

    public void setLiveMainImg(String liveMainImg) {
        this.liveMainImg = liveMainImg;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getLiveTypeIds() {
        return liveTypeIds;
    }

    public void setLiveTypeIds(String liveTypeIds) {
        this.liveTypeIds = liveTypeIds;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getLoveNum() {
        return loveNum;
    }

    public void setLoveNum(String loveNum) {
        this.loveNum = loveNum;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(String liveNum) {
        this.liveNum = liveNum;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getLiveWatchType() {
        return liveWatchType;
    }

    public void setLiveWatchType(String liveWatchType) {
        this.liveWatchType = liveWatchType;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public String getUserTypeImg() {
        return userTypeImg;
    }

    public void setUserTypeImg(String userTypeImg) {
        this.userTypeImg = userTypeImg;
    }

    public String getUserTypeText() {
        return userTypeText;
    }

    public void setUserTypeText(String userTypeText) {
        this.userTypeText = userTypeText;
    }

    public String getUserSexImg() {
        return userSexImg;
    }

    public void setUserSexImg(String userSexImg) {
        this.userSexImg = userSexImg;
    }

    public String getLiveCheck() {
        return liveCheck;
    }

    public void setLiveCheck(String liveCheck) {
        this.liveCheck = liveCheck;
    }

    /**
     * storeName's accessors come near the end although the field is declared among the audit
     * fields. Member order has no effect on behavior.
     */
    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
