/*
 * Carries one delivery address for order confirmation as seven text fields with matching getters
 * and setters.
 */
package com.norvania.yanruyubiz.entiy.Boss.purchase;

/**
 * 确认订单的收货地址
 */
public class OrderAddressBean {

    /**
     * Record id of the address itself, distinct from the region ids below.
     */
    private String id;
    private String name;
    private String phone;
    /**
     * Province, city and zone are held as identifiers, not display names. Showing the address in
     * full needs those ids resolved elsewhere. Only the street part is readable text, in address.
     */
    private String provinceId;
    private String cityId;
    private String zoneId;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
