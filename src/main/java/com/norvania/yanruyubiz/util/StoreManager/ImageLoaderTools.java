/*
 * Wraps the process-wide ImageLoader in a lazily created singleton. The first getInstance call
 * sets up the loader with the default configuration, unless something else already did, and every
 * displayImage call reuses one set of options that caches images in memory and on disk.
 */
package com.norvania.yanruyubiz.util.StoreManager;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads list images through Universal Image Loader, set up on first use.
 */
public class ImageLoaderTools {

    private static ImageLoaderTools instance;

    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    private ImageLoaderTools(Context context) {
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            // Only the application context goes to the configuration, so the singleton never holds
            // the activity that happened to create it.
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Synchronized so two first calls cannot build two instances; the context passed to later
     * calls is ignored.
     */
    public static synchronized ImageLoaderTools getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderTools(context);
        }
        return instance;
    }

    public void displayImage(String url, ImageView imageView) {
        imageLoader.displayImage(url, imageView, options);
    }
}
