/*
 * A read-only holder of one followed user or fan, with getters only; fields that were never set
 * are null.
 */
package com.norvania.yanruyubiz.ago.entity.Live;

/**
 * A user that the signed-in user follows, or a fan: ids, names, signature, head picture and the
 * picture of the user's type.
 */
public class MyLove {

    private String user_id;
    private String user_type;
    /**
     * Both name and nickName exist, so callers choose which one to show and may need to fall back
     * to the other when one is null.
     */
    private String name;
    private String nickName;
    private String signature;
    private String img_path;
    private String typeImg;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getTypeImg() {
        return typeImg;
    }
}
