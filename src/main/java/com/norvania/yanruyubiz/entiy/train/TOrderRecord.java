/*
 * Holds the ticket details of one training order as plain string fields: order and ticket numbers,
 * title, venue address with latitude and longitude, service phone, and start and end times.
 * Nothing is parsed or validated, so any field may be null or in any text form.
 */
package com.norvania.yanruyubiz.entiy.train;

/**
 * 培训订单的票据详情
 */
public class TOrderRecord {

    private String order_no;
    private String title;
    private String address;
    private String service_tel;
    /**
     * Start and end times stay in the text form they were set in; no order between them is
     * checked.
     */
    private String start_time;
    private String end_time;
    private String ticket_no;
    /**
     * Coordinates are strings, so a caller placing the venue on a map must parse them and cope
     * with null or non-numeric text.
     */
    private String latitude;
    private String longitude;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getService_tel() {
        return service_tel;
    }

    public void setService_tel(String service_tel) {
        this.service_tel = service_tel;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getTicket_no() {
        return ticket_no;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
