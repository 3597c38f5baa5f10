/*
 * Stand-in for the MobTools helper com.mob.tools.utils.R, which no registry serves: an unchecked
 * cast to whatever type the caller expects, and a toString that keeps null as null.
 */
package com.mob.tools.utils;

public class R {

    @SuppressWarnings("unchecked")
    public static <T> T forceCast(Object obj) {
        return (T) obj;
    }

    public static String toString(Object obj) {
        return obj == null ? null : String.valueOf(obj);
    }
}
