/*
 * A read-only holder with getters only, so its values come from whatever fills the fields
 * directly, and any field left unset is null.
 */
package com.norvania.yanruyubiz.ago.entity.Live;

/**
 * The signed-in user's live-room profile: head picture, name, number, signature, counts of lives,
 * follows and fans, and the store and cover of the room.
 */
public class AboutMe {

    private String id;
    /**
     * storeId and storeName identify the store the room belongs to.
     */
    private String storeId;
    private String storeName;
    /**
     * liveNumber is the room's number as text, separate from liveNum, the count of lives.
     */
    private String liveNumber;
    private String nickHeadUrl;
    private String nickName;
    private String userTypeImg;
    private String userSexImg;
    private String cardImg;
    private String signature;
    /**
     * liveNum, loveNum and fansNum are counts held as strings, so callers must parse or format
     * them and must allow for null.
     */
    private String liveNum;
    private String loveNum;
    private String fansNum;
    private String liveMainImg;

    public String getId() {
        return id;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getLiveNumber() {
        return liveNumber;
    }

    public String getNickHeadUrl() {
        return nickHeadUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserTypeImg() {
        return userTypeImg;
    }

    public String getUserSexImg() {
        return userSexImg;
    }

    public String getCardImg() {
        return cardImg;
    }

    public String getSignature() {
        return signature;
    }

    public String getLiveNum() {
        return liveNum;
    }

    public String getLoveNum() {
        return loveNum;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getLiveMainImg() {
        return liveMainImg;
    }
}
