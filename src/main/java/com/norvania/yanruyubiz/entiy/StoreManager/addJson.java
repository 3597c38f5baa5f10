/*
 * Wraps a HaveProject list in the single field values; there is only a setter, so no method here
 * reads the list back.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

/**
 * 结账时新加的已有项目
 */
public class addJson {

    private List<HaveProject> values;

    public void setValues(List<HaveProject> values) {
        this.values = values;
    }
}
