/*
 * Only the selection flag can change after the object is filled; type and name have getters only.
 */
package com.norvania.yanruyubiz.ago.entity.Live;

/**
 * One kind of viewer a live room can be opened to; isSelect is the tick the host sets in the
 * choose dialog.
 */
public class ChoosePerson {

    private String type;
    private String name;
    /**
     * Starts false until setIsSelect is called.
     */
    private boolean isSelect;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
