/*
 * Every public method is a one-line call to format or parse with a fixed pattern, so methods that
 * share a pattern behave identically. A new SimpleDateFormat is built on each call, so calls from
 * different threads never share one. Both directions use the device's default time zone.
 */
package com.norvania.yanruyubiz.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The server keeps times as Unix timestamps in strings (seconds; 13-digit millisecond values are
 * read too). The formatters turn one into local time text; text that is not a timestamp comes back
 * unchanged and null comes back as "". The dataOne* methods turn date text from the pickers back
 * into a timestamp in seconds.
 */
public class TimeUtil {

    /** "yyyy-MM-dd HH:mm" */
    public static String TimeToString(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public static String TimeToString2(String time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** "yyyy-MM-dd" */
    public static String timeToString(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd", as the date pickers show it. */
    public static String TimeToStringddd(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd" */
    public static String getBrithday(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd" */
    public static String Time_String(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /** The month, "yyyy-MM". */
    public static String TToString(String time) {
        return format(time, "yyyy-MM");
    }

    /** "yyyy-MM-dd" to seconds. */
    public static String dataOne(String date) {
        return parse(date, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd" to seconds. */
    public static String dataOne33(String date) {
        return parse(date, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm:ss" to seconds. */
    public static String dataOne2(String date) {
        return parse(date, "yyyy-MM-dd HH:mm:ss");
    }

    /** "yyyy-MM-dd HH:mm" to seconds; trailing seconds (":00") are ignored. */
    public static String dataOne3(String date) {
        return parse(date, "yyyy-MM-dd HH:mm");
    }

    private static String format(String time, String pattern) {
        if (time == null) {
            return "";
        }
        String s = time.trim();
        // Only an optional minus sign followed by digits counts as a timestamp. Decimals or spaces
        // inside the text leave the original, untrimmed text as the result.
        if (s.isEmpty() || !s.matches("-?\\d+")) {
            return time;
        }
        long value;
        try {
            value = Long.parseLong(s);
        } catch (NumberFormatException e) {
            return time;
        }
        // Digits are counted without the sign. "1500000000" (10 digits) is seconds and is
        // multiplied by 1000, while any value of 12 or more digits is already taken as
        // milliseconds.
        long millis = s.replace("-", "").length() >= 12 ? value : value * 1000L;
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static String parse(String date, String pattern) {
        if (date == null) {
            return "";
        }
        try {
            Date d = new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim());
            // Milliseconds are divided down to whole seconds and returned as text. Text that does
            // not fit the pattern comes back unchanged, and null gives "" here too.
            return String.valueOf(d.getTime() / 1000L);
        } catch (ParseException e) {
            return date;
        }
    }
}
