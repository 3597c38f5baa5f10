/*
 * Holds one row of the video list: id, cover image, title, view and comment counts, a cost flag,
 * two cost values and the organization name, all strings.
 */
package com.norvania.yanruyubiz.entiy.train;

/**
 * 视频列表中的一条视频
 */
public class VideoData {

    private String id;
    private String img;
    private String title;
    /**
     * browse and commentCount are counts held as text, so they are shown as set and never summed
     * or checked here.
     */
    private String browse;
    private String commentCount;
    /**
     * isCost, cost and yb_cost are separate strings with no link kept between them; a caller must
     * read isCost itself to decide which cost to show.
     */
    private String isCost;
    private String cost;
    private String yb_cost;
    private String organizationName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrowse() {
        return browse;
    }

    public void setBrowse(String browse) {
        this.browse = browse;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getIsCost() {
        return isCost;
    }

    public void setIsCost(String isCost) {
        this.isCost = isCost;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getYb_cost() {
        return yb_cost;
    }

    public void setYb_cost(String yb_cost) {
        this.yb_cost = yb_cost;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }
}
