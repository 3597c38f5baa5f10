/*
 * Pairs a category id with its display text; both setters store values as given, with no check for
 * null or duplicates.
 */
package com.norvania.yanruyubiz.entiy.train;

/**
 * 视频分类
 */
public class CategoryData {

    private String id;
    private String category;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
