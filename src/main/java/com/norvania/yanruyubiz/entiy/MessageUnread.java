/*
 * Holds four unread values named unreadA to unreadD. They are Strings, each empty in the sample,
 * with plain getters and setters.
 */
package com.norvania.yanruyubiz.entiy;

public class MessageUnread {

    /**
     * unreadD :
     * unreadC :
     * unreadB :
     * unreadA :
     */

    private String unreadD;
    private String unreadC;
    private String unreadB;
    private String unreadA;

    /**
     * An empty value, as in the sample, makes Integer.parseInt throw NumberFormatException, so
     * check for empty and null before counting.
     */
    public String getUnreadD() {
        return unreadD;
    }

    public void setUnreadD(String unreadD) {
        this.unreadD = unreadD;
    }

    public String getUnreadC() {
        return unreadC;
    }

    public void setUnreadC(String unreadC) {
        this.unreadC = unreadC;
    }

    public String getUnreadB() {
        return unreadB;
    }

    public void setUnreadB(String unreadB) {
        this.unreadB = unreadB;
    }

    public String getUnreadA() {
        return unreadA;
    }

    public void setUnreadA(String unreadA) {
        this.unreadA = unreadA;
    }
}
