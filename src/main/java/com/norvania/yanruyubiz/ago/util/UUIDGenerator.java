/*
 * Builds identifiers from java.util.UUID's random UUIDs, dropping the four dashes to leave 32
 * characters.
 */
package com.norvania.yanruyubiz.ago.util;

import java.util.UUID;

/**
 * Random ids for live rooms.
 */
public class UUIDGenerator {

    /** A random UUID as 32 hex digits, without dashes. */
    public static String generatorUUID32() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
