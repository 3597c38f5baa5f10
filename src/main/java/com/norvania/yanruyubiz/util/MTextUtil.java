/*
 * One static check that turns the text into a String, trims it and then tests its length.
 */
package com.norvania.yanruyubiz.util;

public class MTextUtil {

    /**
     * True for null, for "" and for text made only of blanks.
     */
    public static boolean isEmpty(CharSequence text) {
        // trim removes only characters up to U+0020, so tabs and newlines count as blank but a
        // full-width space does not.
        return text == null || text.toString().trim().length() == 0;
    }
}
