/*
 * All methods except parseAmount and KeepInteger go through parse, which trims the text and reads
 * it as a BigDecimal, so rounding happens exactly in decimal. When parse gives null, the
 * formatting methods return the input as given and the percent methods answer "0.00%".
 */
package com.norvania.yanruyubiz.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Money and ratio formatting. Text that is not a number comes back unchanged.
 */
public class DoubleUtil {

    /**
     * Two decimals, rounded half up: "12.5" gives "12.50". A leading "+" is kept ("+12.5" gives
     * "+12.50"), so the result still parses as a number.
     */
    public static String KeepTwoDecimal(String number) {
        BigDecimal value = parse(number);
        if (value == null) {
            return number;
        }
        String text = value.setScale(2, RoundingMode.HALF_UP).toPlainString();
        // BigDecimal accepts a leading "+" but does not print it, so the sign is put back; a "-"
        // needs no such step because toPlainString keeps it.
        if (number.trim().startsWith("+")) {
            text = "+" + text;
        }
        return text;
    }

    /** Two decimals, rounded half up: "120.0" gives "120.00". */
    public static String floatTwo(String number) {
        BigDecimal value = parse(number);
        if (value == null) {
            return number;
        }
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Thousands grouped, two decimals: "12345.6" gives "12,345.60". */
    public static String DecimalFormat(String number) {
        BigDecimal value = parse(number);
        if (value == null) {
            return number;
        }
        java.text.DecimalFormat format = new java.text.DecimalFormat("#,##0.00",
                DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /** The amount as a number for comparing; an empty or null text counts as 0. */
    public static double parseAmount(String value) {
        // Here text that is not a number is not handed back: Double.parseDouble throws
        // NumberFormatException for it, and also for text of only blanks.
        return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
    }

    /** Whole number, rounded half up: 87.5f gives "88". */
    public static String KeepInteger(double number) {
        // Math.round rounds halves towards positive infinity, so -2.5 gives "-2".
        return String.valueOf(Math.round(number));
    }

    /**
     * Rise of now over before, as a percent without sign: ("150", "100") gives "50.00%".
     * With nothing before, any amount now counts as "100.00%".
     */
    public static String PercentFormat(String now, String before) {
        return percent(parse(now), parse(before), false);
    }

    /** Fall of now below before, as a percent without sign: ("50", "100") gives "50.00%". */
    public static String PercentFormat1(String now, String before) {
        return percent(parse(now), parse(before), true);
    }

    private static String percent(BigDecimal now, BigDecimal before, boolean fall) {
        if (now == null || before == null) {
            return "0.00%";
        }
        BigDecimal change = fall ? before.subtract(now) : now.subtract(before);
        BigDecimal rate;
        // A zero base cannot be divided by, so no change gives 0 and any change gives 100: ("0",
        // "0") gives "0.00%" and ("5", "0") gives "100.00%".
        if (before.signum() == 0) {
            rate = change.signum() == 0 ? BigDecimal.ZERO : new BigDecimal(100);
        } else {
            // Dividing by the absolute base keeps the sign of the change: ("90", "-100") gives 190
            // * 100 / 100 = 190.00. The final abs then drops that sign for the printed text.
            rate = change.multiply(new BigDecimal(100)).divide(before.abs(), 2, RoundingMode.HALF_UP);
        }
        return rate.abs().setScale(2, RoundingMode.HALF_UP).toPlainString() + "%";
    }

    private static BigDecimal parse(String number) {
        if (number == null) {
            return null;
        }
        try {
            // BigDecimal also reads E notation, so "1E3" is accepted and prints in plain digits;
            // empty or blank text throws and becomes null.
            return new BigDecimal(number.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
