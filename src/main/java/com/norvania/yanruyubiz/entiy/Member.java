/*
 * Represents one member row: an image path, store and user identity, a ytp string and a card
 * value, plus a checked flag that can mark the row as selected.
 */
package com.norvania.yanruyubiz.entiy;

public class Member {
    /**
     * img_path :
     * storeName :
     * userName :
     * user_id : sys_658d790971.mc
     * ytp :
     * storeId : 7b23ffe30afa43aea6ef045a62612af1
     */

    private String img_path;
    private String storeName;
    private String userName;
    private String user_id;
    private String ytp;
    private String storeId;
    private String cardValue;
    /**
     * checked is the only field that is not a String. It starts false and is not among the sample
     * keys, so it changes only through setChecked.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The accessors keep the underscored names img_path and user_id, which match the sample keys.
     * Renaming them would no longer line up with those keys.
     */
    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getYtp() {
        return ytp;
    }

    public void setYtp(String ytp) {
        this.ytp = ytp;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * cardValue is also missing from the sample, so expect null until it is set.
     */
    public String getCardValue() {
        return cardValue;
    }

    public void setCardValue(String cardValue) {
        this.cardValue = cardValue;
    }
}
