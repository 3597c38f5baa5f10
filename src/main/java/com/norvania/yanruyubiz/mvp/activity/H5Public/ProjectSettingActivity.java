/*
 * Opens the projectSetting route of the bundled web app in a Cordova web view.
 */
package com.norvania.yanruyubiz.mvp.activity.H5Public;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * Cordova host of the projectSetting page of the app's www/ assets; the page asks the
 * NativeDataInteraction plugin for the API host and the account's token.
 */
public class ProjectSettingActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // A true cdvStartInBackground extra sends the task to the back straight away; loading
        // still goes ahead.
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }
        // The "#" route chooses the screen within the one index.html, so altering it shows a
        // different page.
        loadUrl("file:///android_asset/www/index.html#projectSetting");
    }
}
