/*
 * Opens a Cordova web view on the bundled page, with the token, user type and user ID from the
 * intent extras appended as path segments after the audits route.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import android.os.Bundle;
import android.util.Log;

import org.apache.cordova.CordovaActivity;

public class AuthorityActivity extends CordovaActivity {
    private String token = "";
    private String userType = "";
    private String userId = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // With cdvStartInBackground set, the task moves to the back but the page still loads.
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }
        token = extras.getString("token");
        userType = extras.getString("userType");
        userId = extras.getString("userId");
        Log.e("bbbb",userType+"-"+userId);
        loadUrl("file:///android_asset/www/index.html#audits/" + token + "/" + userType + "/" + userId );
    }
}
