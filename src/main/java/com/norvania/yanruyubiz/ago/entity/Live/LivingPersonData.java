/*
 * Holds only a head-picture path, read through getImg_path, which is null if unset.
 */
package com.norvania.yanruyubiz.ago.entity.Live;

/**
 * A viewer of a live room, shown by the head picture.
 */
public class LivingPersonData {

    private String img_path;

    public String getImg_path() {
        return img_path;
    }
}
