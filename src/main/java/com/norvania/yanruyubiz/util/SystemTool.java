/*
 * Reports whether the active network is connected; a null context or a missing connectivity
 * service gives false instead of an exception.
 */
package com.norvania.yanruyubiz.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SystemTool {

    /**
     * Whether the device has a connected network right now.
     */
    public static boolean checkNet(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network this is null, which also counts as false.
        return info != null && info.isConnected();
    }
}
