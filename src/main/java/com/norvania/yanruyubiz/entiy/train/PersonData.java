/*
 * A lecturer record whose fields are all unchecked text. It has one field more than
 * PXTEnty.DataEntity.LoadLectureLectorEntity, namely organizationName, but the two are separate
 * types with no shared supertype.
 */
package com.norvania.yanruyubiz.entiy.train;

/**
 * 培训讲师
 */
public class PersonData {

    private String id;
    private String name;
    private String title;
    private String img_url;
    private String profile;
    private String organizationName;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getOrganizationName() {
        return organizationName;
    }

    /**
     * organizationName is stored as given; nothing links it to an OrganizationData id.
     */
    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }
}
