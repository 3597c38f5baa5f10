/*
 * Holds one record's worth of string values in private fields, each reached only through a
 * matching get/set pair that stores and returns the value unchanged, with no validation,
 * conversion or defaults. Every field starts as null, so any property the filler never sets reads
 * back as null. Accessor names repeat the field names exactly, underscores included, so tools that
 * bind by bean property name see names such as user_id and storeName side by side, and renaming an
 * accessor changes the bound name. Neither equals nor hashCode is overridden, so two instances
 * holding identical values still compare unequal.
 */
package com.norvania.yanruyubiz.ago.entity.Live;

/**
 * Does not implement Serializable, unlike LivingHostData in the same package, so writing an object
 * graph that holds one of these through ObjectOutputStream throws NotSerializableException.
 */
public class ListAll {

    /**
     * checkId, live_check_id and liveCheckId are three separate fields. Setting one leaves the
     * others untouched, so a reader must use whichever one its source actually filled.
     */
    private String checkId;
    private String live_check_id;
    private String live_cid;
    private String user_id;
    private String user_type;
    private String nick_head_url;
    private String nick_name;
    private String live_main_img;
    private String store_id;
    private String chatrom_num;
    /**
     * Counts and distances such as watchNumber, distance and love_num are kept as text. Nothing
     * here parses them, so a caller doing arithmetic must handle null or non-numeric strings
     * itself.
     */
    private String watchNumber;
    private String distance;
    private String province;
    private String userLiveRecordId;
    private String live_number;
    /**
     * Time values are plain strings with no format enforced. Comparing them as strings only
     * matches time order when every value uses the same fixed-width layout, so ordering otherwise
     * needs parsing by the caller.
     */
    private String create_time;
    private String beginTime;
    private String endTime;
    private String live_watch_type;
    private String rebroadcastType;
    private String pastDay;
    private String videoKey;
    private String vid;
    private String user_type_img;
    private String love_num;
    private String storeName;
    private String liveCheckId;
    private String loveLive;

    /**
     * The bean property derived from this getter is http_pull_url. The rule drops "get" and
     * lowercases the leading H of Http_pull_url because the second character is lowercase.
     */
    public String getHttp_pull_url() {
        return http_pull_url;
    }

    public void setHttp_pull_url(String http_pull_url) {
        this.http_pull_url = http_pull_url;
    }

    public String getHls_pull_url() {
        return hls_pull_url;
    }

    public void setHls_pull_url(String hls_pull_url) {
        this.hls_pull_url = hls_pull_url;
    }

    public String getRtmp_pull_url() {
        return rtmp_pull_url;
    }

    public void setRtmp_pull_url(String rtmp_pull_url) {
        this.rtmp_pull_url = rtmp_pull_url;
    }

    /**
     * These fields are declared below the accessors that use them. Java resolves fields anywhere
     * in the class body, so this placement has no effect on behavior.
     */
    private String http_pull_url;
    private String hls_pull_url;
    private String rtmp_pull_url;

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public String getUser_live_title() {
        return user_live_title;
    }

    public void setUser_live_title(String user_live_title) {
        this.user_live_title = user_live_title;
    }

    /**
     * Like the pull URL fields, this one sits after its accessors, and the same applies: its
     * position changes nothing.
     */
    private String user_live_title;

    public String getLive_check_id() {
        return live_check_id;
    }

    public void setLive_check_id(String live_check_id) {
        this.live_check_id = live_check_id;
    }

    public String getLive_cid() {
        return live_cid;
    }

    public void setLive_cid(String live_cid) {
        this.live_cid = live_cid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getNick_head_url() {
        return nick_head_url;
    }

    public void setNick_head_url(String nick_head_url) {
        this.nick_head_url = nick_head_url;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getLive_main_img() {
        return live_main_img;
    }

    public void setLive_main_img(String live_main_img) {
        this.live_main_img = live_main_img;
    }

    public String getLove_num() {
        return love_num;
    }

    public void setLove_num(String love_num) {
        this.love_num = love_num;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getChatrom_num() {
        return chatrom_num;
    }

    public void setChatrom_num(String chatrom_num) {
        this.chatrom_num = chatrom_num;
    }

    public String getWatchNumber() {
        return watchNumber;
    }

    public void setWatchNumber(String watchNumber) {
        this.watchNumber = watchNumber;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getUserLiveRecordId() {
        return userLiveRecordId;
    }

    public void setUserLiveRecordId(String userLiveRecordId) {
        this.userLiveRecordId = userLiveRecordId;
    }

    public String getLive_number() {
        return live_number;
    }

    public void setLive_number(String live_number) {
        this.live_number = live_number;
    }

    /**
     * getLiveCheckId and getLive_check_id yield two distinct bean properties, liveCheckId and
     * live_check_id. A name-based binder fills only the one whose name matches its input key.
     */
    public String getLiveCheckId() {
        return liveCheckId;
    }

    public void setLiveCheckId(String liveCheckId) {
        this.liveCheckId = liveCheckId;
    }

    public String getLoveLive() {
        return loveLive;
    }

    public void setLoveLive(String loveLive) {
        this.loveLive = loveLive;
    }

    public String getLive_watch_type() {
        return live_watch_type;
    }

    public void setLive_watch_type(String live_watch_type) {
        this.live_watch_type = live_watch_type;
    }

    public String getRebroadcastType() {
        return rebroadcastType;
    }

    public void setRebroadcastType(String rebroadcastType) {
        this.rebroadcastType = rebroadcastType;
    }

    public String getPastDay() {
        return pastDay;
    }

    public void setPastDay(String pastDay) {
        this.pastDay = pastDay;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public String getUser_type_img() {
        return user_type_img;
    }

    public void setUser_type_img(String user_type_img) {
        this.user_type_img = user_type_img;
    }
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
