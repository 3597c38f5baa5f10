/*
 * Holds one picture's path, null until filled, with a getter only.
 */
package com.norvania.yanruyubiz.ago.entity.Live;

/**
 * An uploaded picture, by its address.
 */
public class Pic {

    private String path;

    public String getPath() {
        return path;
    }
}
