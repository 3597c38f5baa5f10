/*
 * Static input checks plus one number rewrite. Every method tolerates null and the patterns are
 * compiled once. Phone and e-mail text is trimmed before matching, while login text is matched as
 * given.
 */
package com.norvania.yanruyubiz.util;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class RegularExpression {

    /** Chinese characters, English letters and digits only. */
    private static final Pattern LOGIN = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9]+$");

    /** Mainland mobile number: 11 digits starting with 1 and 3-9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * A user name may hold only Chinese, English letters and digits; empty text does not pass.
     */
    public static boolean checklogin(String text) {
        // The pattern needs at least one character, so empty text fails, and a name containing a
        // space fails because blanks are not in the class.
        return text != null && LOGIN.matcher(text).matches();
    }

    public static boolean checkPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean containsString(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    /**
     * Writes a number the server sent in E notation (e.g. "1.2345E4") in plain digits ("12345");
     * any other text comes back unchanged.
     */
    public static String getStringOutE(String number) {
        if (number == null) {
            return null;
        }
        String s = number.trim();
        // Only text containing an E reaches BigDecimal, so "12.50" keeps its trailing zero.
        // Unconverted text comes back untrimmed; only a converted value loses its surrounding
        // blanks.
        if (s.indexOf('E') < 0 && s.indexOf('e') < 0) {
            return number;
        }
        try {
            // "1.2345E4" gives "12345" and "1.5E-3" gives "0.0015". Text such as "Error" contains
            // an E but throws, and so comes back unchanged.
            return new BigDecimal(s).toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
