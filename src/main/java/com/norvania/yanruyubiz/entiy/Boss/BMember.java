/*
 * Describes one member row: identity, picture path, and card and cash amounts as strings. The data
 * fields have getters only. checked is the one writable field and starts false on every new
 * object.
 */
package com.norvania.yanruyubiz.entiy.Boss;

/**
 * 会员
 */
public class BMember {

    private String userId;
    private String name;
    private String path;
    private String cardPrice;
    private String cashPrice;
    private String cardValue;
    // 界面选中状态，不在接口数据中
    private boolean checked;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getCardPrice() {
        return cardPrice;
    }

    public String getCashPrice() {
        return cashPrice;
    }

    public String getCardValue() {
        return cardValue;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Written by the list selection logic; no data field changes when it does.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
