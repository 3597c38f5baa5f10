/*
 * Holds a message's title, create_time and email_info as text, plus an int flag that none of the
 * other fields depend on.
 */
package com.norvania.yanruyubiz.entiy.train;

/**
 * 消息中心的一条消息
 */
public class MessageData {

    private String title;
    private String create_time;
    private String email_info;
    /**
     * 列表中是否展开正文: 0 收起, 其它值展开; 只在本地切换
     */
    private int isCheck;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getEmail_info() {
        return email_info;
    }

    public void setEmail_info(String email_info) {
        this.email_info = email_info;
    }

    /**
     * Returns the int flag despite the is-prefix, so callers test it against 0 rather than
     * treating it as a boolean.
     */
    public int isCheck() {
        return isCheck;
    }

    /**
     * Any int is accepted; under the rule above, both 1 and -1 count as expanded.
     */
    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }
}
