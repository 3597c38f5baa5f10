/*
 * A flat training record whose fields are all strings with unchecked getters and setters. Its
 * fields match AllChairEnty.DataEntity.RecruitDataEntity, but the two are unrelated types, so data
 * cannot pass between them without copying field by field.
 */
package com.norvania.yanruyubiz.entiy.train;

/**
 * 我收藏的培训
 */
public class Lectors {

    private String id;
    private String title;
    private String name;
    private String img_url;
    private String start_time;
    /**
     * low_num and enroll_num are text; as strings "9" sorts after "10", so compare them as
     * numbers.
     */
    private String low_num;
    private String enroll_num;
    private String employer;
    private String price;
    /**
     * status is stored as given, and no values are checked here.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getLow_num() {
        return low_num;
    }

    public void setLow_num(String low_num) {
        this.low_num = low_num;
    }

    public String getEnroll_num() {
        return enroll_num;
    }

    public void setEnroll_num(String enroll_num) {
        this.enroll_num = enroll_num;
    }

    public String getEmployer() {
        return employer;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
