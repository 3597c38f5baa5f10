/*
 * Holds one id and title pair as read-only text; nothing here writes either field, so both are
 * null until filled reflectively.
 */
package com.norvania.yanruyubiz.entiy.SettingManage;

/**
 * 项目类型或购买须知
 */
public class TypeListData {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
