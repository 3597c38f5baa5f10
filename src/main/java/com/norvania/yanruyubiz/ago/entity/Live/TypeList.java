/*
 * Pairs two string values, name and tab_type, behind plain get/set methods with no checks; both
 * are null until set.
 */
package com.norvania.yanruyubiz.ago.entity.Live;

public class TypeList {
    private String name;
    private String tab_type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTab_type() {
        return tab_type;
    }

    public void setTab_type(String tab_type) {
        this.tab_type = tab_type;
    }
}
