/*
 * Holds one row of the training document list: an id and a title, both plain strings with no
 * checks.
 */
package com.norvania.yanruyubiz.entiy.train;

/**
 * 培训文档列表中的一篇文档
 */
public class TDocument {

    private String id;
    private String title;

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
}
