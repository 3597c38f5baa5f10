/*
 * A third wrapper with the same single values list of HaveProject; the setter keeps the caller's
 * own list rather than a copy.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

/**
 * 结账时新建的项目
 */
public class newJson {

    private List<HaveProject> values;

    public void setValues(List<HaveProject> values) {
        this.values = values;
    }
}
