/*
 * Keeps the Context for the object's lifetime and reads package data from it on every call.
 */
package com.norvania.yanruyubiz.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PhoneInfo {

    private final Context context;

    public PhoneInfo(Context context) {
        this.context = context;
    }

    /**
     * The app's version name from its manifest (e.g. "1.0"), or "" when it cannot be read.
     */
    public String getVersionCode() {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
