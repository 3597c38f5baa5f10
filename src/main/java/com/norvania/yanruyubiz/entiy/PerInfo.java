/*
 * Holds a single read-only user name, which is null until populated.
 */
package com.norvania.yanruyubiz.entiy;

/**
 * 用户信息
 */
public class PerInfo {

    private String userName;

    public String getUserName() {
        return userName;
    }
}
