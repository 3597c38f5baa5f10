/*
 * Holds an organization's id, name, img_url and profile text. Each setter stores its value
 * unchecked and each getter returns it as stored, so null passes through untouched.
 */
package com.norvania.yanruyubiz.entiy.train;

/**
 * 培训机构
 */
public class OrganizationData {

    private String id;
    private String name;
    private String img_url;
    private String profile;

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

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }
}
