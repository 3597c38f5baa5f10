/*
 * Describes a selectable project as read-only text fields, with number the only field callers can
 * overwrite after loading.
 */
package com.norvania.yanruyubiz.entiy.toker;

/**
 * 可选拓客项目
 */
public class ChooseProject {

    private String id;
    private String name;
    private String profile;
    private String path;
    private String price;
    private String brand_id;
    private String number;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfile() {
        return profile;
    }

    public String getPath() {
        return path;
    }

    public String getPrice() {
        return price;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Replaces number without validation, so null and non-numeric text are accepted as they are.
     */
    public void setNumber(String number) {
        this.number = number;
    }
}
