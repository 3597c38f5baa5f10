/*
 * Callback for a tap on a view, passing along an object tied to it.
 */
package com.norvania.yanruyubiz.util.StoreManager;

import android.view.View;

public interface OptListener {

    void onOptClick(View v, Object o);
}
