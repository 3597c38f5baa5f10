/*
 * Opens the tookenPay route of the bundled web app for one order, passing the order number in the
 * route path.
 */
package com.norvania.yanruyubiz.mvp.activity.H5Public;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * Cordova host of the page that pays an order of the tooken page with tooken coins (PayPlugin's
 * pay type "3"); the order number comes in the "orderNo" extra.
 */
public class TookenCordova extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // A true cdvStartInBackground extra sends the task to the back, but the page still loads.
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }
        // A missing extras bundle or orderNo extra gives an empty path segment, so the route ends
        // in "tookenPay/" rather than "tookenPay/null".
        String orderNo = extras == null ? null : extras.getString("orderNo");
        loadUrl("file:///android_asset/www/index.html#tookenPay/" + (orderNo == null ? "" : orderNo));
    }
}
