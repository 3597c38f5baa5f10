/*
 * A mutable project record whose text fields all have plain getters and setters with no
 * validation. It carries the same fields as ChooseProject, but here every field, not only number,
 * can be replaced.
 */
package com.norvania.yanruyubiz.entiy.toker;

/**
 * 门店拓客项目
 */
public class TokerProject {

    private String id;
    private String name;
    private String profile;
    private String path;
    private String price;
    private String number;
    private String brand_id;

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

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Price is text, so "19.9" and "abc" are both stored unchanged; parse it before any
     * arithmetic.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    /**
     * number is also text, so callers doing counts must convert it themselves.
     */
    public void setNumber(String number) {
        this.number = number;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }
}
