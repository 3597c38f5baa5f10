/*
 * Checks RegularExpression.checklogin. Names of digits, or of Chinese, letters and digits, pass. A
 * hyphen, a space, an @ sign, the empty string and null all give false rather than an exception.
 */
package com.norvania.yanruyubiz.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The login form accepts a user name of Chinese, English letters and digits only. */
public class RegularExpressionTest {

    @Test
    public void loginNameTakesChineseLettersAndDigits() {
        assertTrue(RegularExpression.checklogin("13800000000"));
        assertTrue(RegularExpression.checklogin("张雅颜abc123"));
    }

    @Test
    public void loginNameRefusesSignsSpacesAndEmpty() {
        assertFalse(RegularExpression.checklogin("138-0000"));
        assertFalse(RegularExpression.checklogin("a b"));
        assertFalse(RegularExpression.checklogin("abc@"));
        // An empty name fails, so at least one character is needed.
        assertFalse(RegularExpression.checklogin(""));
        assertFalse(RegularExpression.checklogin(null));
    }
}
