/*
 * Bundles the boss home screen payload: a list of BossHsweek summary rows and a list of BossAction
 * tab entries, each returned by reference.
 */
package com.norvania.yanruyubiz.entiy;

import java.util.List;

/*boss首页
 */
public class HomeBoss {
    //汇总数据
    private List<BossHsweek> list;
    //分析按钮和服务排行按钮
    private List<BossAction> tabs;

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
