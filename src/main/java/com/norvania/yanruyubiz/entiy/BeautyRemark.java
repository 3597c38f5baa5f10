/*
 * Holds one review's text and creation time, both as plain strings with getters only.
 */
package com.norvania.yanruyubiz.entiy;

/**
 * 美容师评价
 */
public class BeautyRemark {

    private String content;
    private String createTime;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
