/*
 * Holds string values for one entry through get/set pairs that store and return each value
 * unchanged, with every field null until set. It overlaps ListAll and shares many accessor names,
 * such as getLive_number and getHttp_pull_url, so code copying between the two can match them by
 * name. Where the names differ, such as cid here against live_cid there, a name-based copy
 * silently leaves the target null.
 */
package com.norvania.yanruyubiz.ago.entity.Live;

public class ShareLiveIn {

    /**
     * checkId and live_check_id are two separate fields, and setting one does not fill the other.
     */
    private String checkId;
    private String live_type;
    private String cid;
    private String user_type;
    private String live_check_id;
    private String nick_head_url;
    private String nick_name;
    /**
     * This property is lowercase status, while MyLive exposes STATUS. A name-based copy between
     * those two classes does not carry the value across.
     */
    private String status;
    private String live_main_img;
    private String store_id;
    private String chatrom_num;
    private String userLiveRecordId;
    private String user_id;
    private String user_live_title;
    private String live_number;
    private String storeName;
    /**
     * The three pull URL fields are independent. Nothing checks that any is set or that they agree
     * with each other.
     */
    private String rtmp_pull_url;
    private String http_pull_url;
    private String hls_pull_url;

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public String getLive_check_id() {
        return live_check_id;
    }

    public void setLive_check_id(String live_check_id) {
        this.live_check_id = live_check_id;
    }

    public String getNick_head_url() {
        return nick_head_url;
    }

    public void setNick_head_url(String nick_head_url) {
        this.nick_head_url = nick_head_url;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChatrom_num() {
        return chatrom_num;
    }

    public void setChatrom_num(String chatrom_num) {
        this.chatrom_num = chatrom_num;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getLive_main_img() {
        return live_main_img;
    }

    public void setLive_main_img(String live_main_img) {
        this.live_main_img = live_main_img;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getLive_type() {
        return live_type;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getRtmp_pull_url() {
        return rtmp_pull_url;
    }

    public void setRtmp_pull_url(String rtmp_pull_url) {
        this.rtmp_pull_url = rtmp_pull_url;
    }

    public String getHls_pull_url() {
        return hls_pull_url;
    }

    public void setHls_pull_url(String hls_pull_url) {
        this.hls_pull_url = hls_pull_url;
    }

    public String getHttp_pull_url() {
        return http_pull_url;
    }

    public void setHttp_pull_url(String http_pull_url) {
        this.http_pull_url = http_pull_url;
    }

    public String getLive_number() {
        return live_number;
    }

    public void setLive_number(String live_number) {
        this.live_number = live_number;
    }

    public String getUserLiveRecordId() {
        return userLiveRecordId;
    }

    public void setUserLiveRecordId(String userLiveRecordId) {
        this.userLiveRecordId = userLiveRecordId;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_live_title() {
        return user_live_title;
    }

    public void setUser_live_title(String user_live_title) {
        this.user_live_title = user_live_title;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
