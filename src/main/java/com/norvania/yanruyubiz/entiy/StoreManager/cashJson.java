/*
 * Same shape as addJson: one HaveProject list in values, stored by reference through the setter,
 * with no getter.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

/**
 * 结账时订单原有的项目
 */
public class cashJson {

    private List<HaveProject> values;

    public void setValues(List<HaveProject> values) {
        this.values = values;
    }
}
