/*
 * Cordova plugin that answers page script with native values: the service base address for Host
 * and the stored auth token for Token. Each call stores its callback in a static field, which the
 * next call overwrites, before replying.
 */
package org.apache.cordova.htmlnavigation;

import android.text.TextUtils;
import android.util.Log;

import com.norvania.yanruyubiz.base.CApplication;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class NativeDataInteraction extends CordovaPlugin {
    public static CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        boolean actionValid = true;
        if (action.equals("Host")) {
            String host = "https://app.example/service/";
            this.callbackContext.success(host);
            Log.d("wwww", host);
        } else if (action.equals("Token")) {
            CApplication c = (CApplication) cordova.getActivity().getApplication();
            String token = c.getAuthToken();
            // A missing token and the literal text "null" both reply with an empty string, so
            // script never receives "null" as a token.
            if (!TextUtils.isEmpty(token) && !"null".equals(token)) {
                this.callbackContext.success(token);
            } else {
                this.callbackContext.success("");
            }
            // the token itself is never written to the log
            Log.d("wwww", TextUtils.isEmpty(token) ? "token empty" : "token present");
        } else {
            // Returning false lets Cordova report the action as unknown.
            actionValid = false;
        }
        return actionValid;
    }
}
