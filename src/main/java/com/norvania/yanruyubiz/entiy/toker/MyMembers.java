/*
 * A read-only member row whose fields, including the creation time and the downPersionNum count,
 * are all strings. With no setters, they are filled only reflectively. A count such as "3" must be
 * parsed before any arithmetic.
 */
package com.norvania.yanruyubiz.entiy.toker;

/**
 * 我的团员
 */
public class MyMembers {

    private String user_id;
    private String name;
    private String img_path;
    private String createtime;
    private String downPersionNum;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDownPersionNum() {
        return downPersionNum;
    }
}
