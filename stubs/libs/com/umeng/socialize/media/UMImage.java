/*
 * Stand-in for the Umeng share SDK's UMImage (com.umeng.socialize.media), which no registry
 * serves: an image to share, given by URL or as a bitmap. Nothing is loaded or uploaded.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final String url;
    private final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.url = url;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
        this.bitmap = bitmap;
    }
}
