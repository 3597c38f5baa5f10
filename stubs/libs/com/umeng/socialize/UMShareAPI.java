/*
 * Stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize), which no registry serves.
 * ShareAction here never opens a platform app, so no activity result belongs to a share and
 * onActivityResult has nothing to hand on.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
