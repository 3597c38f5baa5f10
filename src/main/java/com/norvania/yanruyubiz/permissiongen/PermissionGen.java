/*
 * Filters the asked permissions down to those not yet granted and requests only those in one
 * system dialog; when every one is already held no request is made, so onRequestPermissionsResult
 * is then not called at all.
 */
package com.norvania.yanruyubiz.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionGen {

    /**
     * Asks the user for those of the permissions that the app does not hold yet; the answer
     * comes to the activity's onRequestPermissionsResult with the request code.
     */
    public static void needPermission(Activity activity, int requestCode, String... permissions) {
        // Duplicates in permissions are kept, since the list is not deduplicated.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        }
    }
}
