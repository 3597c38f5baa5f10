/*
 * Groups a list of BossAction and a list of BossHsweek. Each list is stored and returned by
 * reference through its getter and setter, with no checks, and is null until set.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import com.norvania.yanruyubiz.entiy.BossAction;
import com.norvania.yanruyubiz.entiy.BossHsweek;

import java.util.List;

/**
 * 首页实体对象
 */

public class HomeStore {
    /**
     * 首页的Tab
     * */
    private List<BossAction> tabs;
    /**
     * 首页ListView
     * */
    private List<BossHsweek> list;


    public List<BossHsweek> getList() {
        return list;
    }

    public void setList(List<BossHsweek> list) {
        this.list = list;
    }

    public List<BossAction> getTabs() {
        return tabs;
    }

    public void setTabs(List<BossAction> tabs) {
        this.tabs = tabs;
    }
}
