/*
 * Thin wrappers that show text as a short or long Toast; call them on the main thread.
 */
package com.norvania.yanruyubiz.util.StoreManager;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void getShortToastByString(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void getLongToastByString(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
