/*
 * Cordova plugin that lets page script leave the web view: Back finishes the hosting activity and
 * Login opens the native login screen on top of it.
 */
package org.apache.cordova.htmlnavigation;

import android.content.Intent;

import com.norvania.yanruyubiz.activity.LoginActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class NavigateToNative extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean actionValid = true;
        if (action.equals("Back")) {
            this.cordova.getActivity().finish();
        } else if (action.equals("Login")) {
            this.cordova.getActivity().startActivity(new Intent(cordova.getActivity(), LoginActivity.class));
        } else {
            // Any other name returns false so Cordova reports it as an unknown action.
            actionValid = false;
        }
        return actionValid;
    }
}
