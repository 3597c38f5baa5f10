/*
 * Null-tolerant checks: each method answers false for a null argument instead of throwing, and
 * both patterns are compiled once.
 */
package com.norvania.yanruyubiz.util;

import java.util.regex.Pattern;

public class RegexUtils {

    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean containsString(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    public static boolean isMobileExact(CharSequence input) {
        // matches needs the whole input to fit, and nothing is trimmed here, so spaces around a
        // number make it fail.
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }

    public static boolean isEmail(CharSequence input) {
        return input != null && EMAIL.matcher(input).matches();
    }
}
