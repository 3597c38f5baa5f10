/*
 * Holds string values for one entry through get/set pairs that store and return each value
 * unchanged, with no checks, conversion or defaults. Every field is null until set, and nothing
 * here ties related values together.
 */
package com.norvania.yanruyubiz.ago.entity.Live;

public class MyLive {

    private String id;
    private String live_number;
    private String create_time;
    private String user_id;
    private String nick_head_url;
    private String user_type;
    private String nick_name;
    private String user_live_title;
    /**
     * The view count is text, so a caller needing a number must parse it and cope with null.
     */
    private String viewNum;
    /**
     * Under the bean naming rule the property name stays STATUS, because the name after "get"
     * starts with two capitals and is therefore not decapitalized. A binder matching on lowercase
     * status would not reach this field.
     */
    private String STATUS;
    private String beginTime;
    /**
     * endTime and end_time are separate fields with separate accessors. A value bound to one
     * leaves the other null, so readers must pick the one their source fills.
     */
    private String endTime;
    private String end_time;
    /**
     * videoKey and vid are stored independently, and neither is derived from the other.
     */
    private String videoKey;
    private String vid;
    private String user_type_img;
    private String pastDay;
    private String live_cid;
    /**
     * recordId is kept apart from id; setting either leaves the other unchanged.
     */
    private String recordId;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNick_head_url() {
        return nick_head_url;
    }

    public void setNick_head_url(String nick_head_url) {
        this.nick_head_url = nick_head_url;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLive_number() {
        return live_number;
    }

    public void setLive_number(String live_number) {
        this.live_number = live_number;
    }

    public String getUser_live_title() {
        return user_live_title;
    }

    public void setUser_live_title(String user_live_title) {
        this.user_live_title = user_live_title;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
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

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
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

    public String getUser_type_img() {
        return user_type_img;
    }

    public void setUser_type_img(String user_type_img) {
        this.user_type_img = user_type_img;
    }

    public String getPastDay() {
        return pastDay;
    }

    public void setPastDay(String pastDay) {
        this.pastDay = pastDay;
    }

    public String getLive_cid() {
        return live_cid;
    }

    public void setLive_cid(String live_cid) {
        this.live_cid = live_cid;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
