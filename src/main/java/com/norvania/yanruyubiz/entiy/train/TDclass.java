/*
 * Holds one training-document category, where an empty category_id marks a first-level entry, plus
 * a flag for whether it is open in the list.
 */
package com.norvania.yanruyubiz.entiy.train;

/**
 * 培训文档分类; category_id 为空的是一级分类, 否则是该一级分类下的二级分类
 */
public class TDclass {

    private String id;
    private String name;
    private String category_id;
    /**
     * 二级分类在列表中是否展开; 只在本地切换
     */
    public boolean isOpen;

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

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    /**
     * isOpen has no getter, so readers use the public field directly; every new instance starts
     * closed.
     */
    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
