/*
 * Read-only pair of a tab type code and a path describing one settings entry.
 */
package com.norvania.yanruyubiz.entiy.SettingManage;

/**
 * 设置管理的功能入口
 */
public class SettingManageData {

    private String tab_type;
    private String path;

    public String getTab_type() {
        return tab_type;
    }

    public String getPath() {
        return path;
    }
}
