/*
 * Groups string values together with one nested LiveCheck object, all exposed through plain
 * get/set pairs that store and return references unchanged. Both the outer class and the nested
 * one implement Serializable, so an instance carrying its nested object can pass through Java
 * serialization. Neither declares serialVersionUID, so the runtime derives one from the class
 * shape, and adding or removing a field makes earlier serialized bytes fail to read back.
 */
package com.norvania.yanruyubiz.ago.entity.Live;

import java.io.Serializable;

/**
 * @Description: 直播 直播间拿到流的信息
 */

public class LivingHostData implements Serializable {

    private String type;
    private String status;
    private String name;
    private String occupyTime;
    private String pushUrl;
    /**
     * The accessor pair keeps this field's spelling exactly, so its bean property name is
     * cirtmpPullUrld.
     */
    private String cirtmpPullUrld;
    private String hlsPullUrl;
    private String roomNumber;
    private String httpPullUrl;
    /**
     * Holds a reference, not a copy: setLiveCheck stores the caller's object, so later changes
     * made through that object show up here. Null is accepted and returned as is.
     */
    private LiveCheck liveCheck;
    private String resolution;
    private String id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOccupyTime() {
        return occupyTime;
    }

    public void setOccupyTime(String occupyTime) {
        this.occupyTime = occupyTime;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getCirtmpPullUrld() {
        return cirtmpPullUrld;
    }

    public void setCirtmpPullUrld(String cirtmpPullUrld) {
        this.cirtmpPullUrld = cirtmpPullUrld;
    }

    public String getHlsPullUrl() {
        return hlsPullUrl;
    }

    public void setHlsPullUrl(String hlsPullUrl) {
        this.hlsPullUrl = hlsPullUrl;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getHttpPullUrl() {
        return httpPullUrl;
    }

    public void setHttpPullUrl(String httpPullUrl) {
        this.httpPullUrl = httpPullUrl;
    }

    public LiveCheck getLiveCheck() {
        return liveCheck;
    }

    public void setLiveCheck(LiveCheck liveCheck) {
        this.liveCheck = liveCheck;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Declared static, so it carries no hidden link to an outer instance and can be created on its
     * own. It must stay Serializable for the outer liveCheck field to serialize when it is
     * non-null.
     */
    public static class LiveCheck implements Serializable {

        private String userType;
        private String nickHeadId;
        private String nickHeadUrl;
        private String nickName;
        private String liveMainImg;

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

        public String getLiveMainImg() {
            return liveMainImg;
        }

        public void setLiveMainImg(String liveMainImg) {
            this.liveMainImg = liveMainImg;
        }
    }
}
