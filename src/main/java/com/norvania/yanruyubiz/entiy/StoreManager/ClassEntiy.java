/*
 * Describes one project category with cid, name, icon and icon_id as read-only text, plus a
 * writable isclass flag.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

/**
 * 项目分类
 */
public class ClassEntiy {

    private String cid;
    private String name;
    private String icon;
    private String icon_id;
    private boolean isclass;

    /**
     * A new boolean field is false, so no category has the flag set until this is called.
     */
    public void setIsclass(boolean isclass) {
        this.isclass = isclass;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_id() {
        return icon_id;
    }

    public boolean isclass() {
        return isclass;
    }
}
