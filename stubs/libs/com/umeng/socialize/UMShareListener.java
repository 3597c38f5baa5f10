/*
 * Stand-in for the Umeng share SDK's UMShareListener (com.umeng.socialize), which no registry
 * serves. onStart has a default body because some callers implement it and some do not.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    default void onStart(SHARE_MEDIA platform) {
    }

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
