/*
 * A read-only holder whose kind code in t is text, so it is compared as a string.
 */
package com.norvania.yanruyubiz.ago.entity.Live;

/**
 * A message pushed into a live room: t is its kind ("301" a barrage line, "302" a like, "321" the
 * room's state), ni the sender's nick name, ut the sender's user type (the colour of the line), mc
 * the text and c the live room's id.
 */
public class LivingMessageData {

    /**
     * Any field can be null when unset, so compare codes with the literal first, as in
     * "301".equals(t).
     */
    private String t;
    private String ni;
    private String ut;
    private String mc;
    private String c;

    public String getT() {
        return t;
    }

    public String getNi() {
        return ni;
    }

    public String getUt() {
        return ut;
    }

    public String getMc() {
        return mc;
    }

    public String getC() {
        return c;
    }
}
