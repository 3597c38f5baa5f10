/*
 * Loads the #memberList route of the bundled www/index.html after CordovaActivity.onCreate has
 * run; only an intent whose extras set cdvStartInBackground to true first moves the task behind
 * other apps, leaving the page loading unseen.
 */
package com.norvania.yanruyubiz.mvp.activity.satff.H5;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * Cordova host of the memberList page of the app's www/ assets; the page asks the
 * NativeDataInteraction plugin for the API host and the account's token.
 */
public class MemberListActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }
        loadUrl("file:///android_asset/www/index.html#memberList");
    }
}
