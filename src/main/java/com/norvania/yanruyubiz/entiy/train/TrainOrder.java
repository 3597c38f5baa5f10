/*
 * Holds one training order row: order number, status, the lecture_id of the booked course, title,
 * employer, start time, price and a picture URL, all as strings.
 */
package com.norvania.yanruyubiz.entiy.train;

/**
 * 培训订单
 */
public class TrainOrder {

    private String order_no;
    /**
     * status is free text; this class defines no set of allowed values.
     */
    private String status;
    private String lecture_id;
    private String title;
    private String employer;
    private String start_time;
    /**
     * price stays a string, so any arithmetic or formatting needs a parse by the caller, which
     * must also handle null.
     */
    private String price;
    private String img_url;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLecture_id() {
        return lecture_id;
    }

    public void setLecture_id(String lecture_id) {
        this.lecture_id = lecture_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEmployer() {
        return employer;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
