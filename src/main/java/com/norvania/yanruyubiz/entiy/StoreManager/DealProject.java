/*
 * Wraps a single list of projectItem entries behind a getter and setter that store and return the
 * list reference unchanged.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

public class DealProject {

    private List<projectItem> items;

    public List<projectItem> getItems() {
        return items;
    }

    public void setItems(List<projectItem> items) {
        this.items = items;
    }
}
