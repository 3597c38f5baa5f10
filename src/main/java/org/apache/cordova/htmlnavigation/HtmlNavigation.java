/*
 * Cordova plugin whose goBack action closes the activity hosting the web page.
 */
package org.apache.cordova.htmlnavigation;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class HtmlNavigation extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals("goBack")) {
            this.cordova.getActivity().finish();
        }
        // True for every action, so unknown actions report success yet never answer the callback.
        return true;
    }
}
