/*
 * Offers two static checks: whether a push tag or alias uses only allowed characters, and whether
 * the device has a connected active network.
 */
package com.norvania.yanruyubiz.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

public class ExampleUtil {

    /** Letters, digits, "_" and Chinese characters. */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9_]+$");

    /**
     * Whether a push tag or alias (such as "b_13800000000") uses only characters allowed in one.
     */
    public static boolean isValidTagAndAlias(String s) {
        // Null is rejected before matching, and the empty string fails because the pattern needs
        // at least one character.
        return s != null && TAG_ALIAS.matcher(s).matches();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service available, the device counts as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means none is up, so the result is false.
        return info != null && info.isConnected();
    }
}
