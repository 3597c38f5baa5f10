/*
 * Read-only menu node apart from flag: the getters expose the answer's fields as they arrived, and
 * submenu nests further BMClassify entries, so a group can hold groups to any depth.
 */
package com.norvania.yanruyubiz.mvp.model.boss;

import java.util.List;

/**
 * One entry of the menu that menu/list answers with: a group whose submenu holds the entries, or
 * an entry whose code picks the screen it opens. An entry with a submenu of its own opens the
 * Reclassify screen of its role.
 */
public class BMClassify {

    private String code;
    private String name;
    private String description;
    private String iconURL;
    /** false while the entry's screen is still being built. */
    private boolean complete;
    private List<BMClassify> submenu;
    /** Whether the group is shown expanded; kept on the screen only. */
    private transient boolean flag;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIconURL() {
        return iconURL;
    }

    public boolean isComplete() {
        return complete;
    }

    public List<BMClassify> getSubmenu() {
        return submenu;
    }

    /**
     * A null submenu and an empty one both count as a plain entry, so getSubmenu() may still
     * return an empty list when this is false.
     */
    public boolean isSubmenu() {
        return submenu != null && submenu.size() > 0;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
