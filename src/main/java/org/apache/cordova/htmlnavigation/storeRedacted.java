/*
 * Cordova plugin whose redact action takes a storeName from the JSON object strings passed by page
 * script and sets it as the title name on the application instance.
 */
package org.apache.cordova.htmlnavigation;

import android.text.TextUtils;

import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.RegexUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class storeRedacted extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean actionValid = false;
        CApplication c = CApplication.getIntstance();
        String storeName = "";
        if (action.equals("redact")) {
            for (int i = 0; i < args.length(); i++) {
                String parameter = args.getString(i);
                JSONObject object = new JSONObject(parameter);
                if (RegexUtils.containsString(parameter, "storeName"))
                    storeName = object.getString("storeName");
                // Runs for each argument, so once a name is found every later argument sets it
                // again; an empty name leaves the title unchanged.
                if (!TextUtils.isEmpty(storeName)){
                    c.setTitleName(storeName);
                }
            }
            actionValid = true;
        }
        return actionValid;
    }
}
