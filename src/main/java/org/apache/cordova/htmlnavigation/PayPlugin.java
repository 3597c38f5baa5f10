/*
 * Cordova plugin that starts a payment from page script. The payAction arguments are scanned for
 * order fields, which are kept in instance fields, and the type value picks the native path. Types
 * 1 and 2 go to the pay method of the activity held in TookenActivity.activityTwo, and type 3
 * opens TookenCordova with the order number.
 */
package org.apache.cordova.htmlnavigation;

import android.content.Intent;
import android.text.TextUtils;

import com.norvania.yanruyubiz.mvp.activity.H5Public.TookenActivity;
import com.norvania.yanruyubiz.mvp.activity.H5Public.TookenCordova;
import com.norvania.yanruyubiz.util.RegexUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayPlugin extends CordovaPlugin {
    public static CallbackContext callbackContext;
    /**
     * These fields persist between calls, so a payAction whose arguments omit a key reuses the
     * value from an earlier call.
     */
    String type = "";
    String orderNo = "";
    String price = "";
    String payinfo = "";
    String msg;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        if (action.equals("payAction")) {
            JSONArray jsonArray = args;
            for (int i = 0; i < jsonArray.length(); i++) {
                String parameter = jsonArray.getString(i);
                // Each argument must be a JSON object in string form; otherwise the constructor
                // throws JSONException out of execute.
                JSONObject object = new JSONObject(parameter);
                if (RegexUtils.containsString(parameter, "type"))
                    type = object.getString("type");
                if (RegexUtils.containsString(parameter, "order"))
                    orderNo = object.getString("order");
                if (RegexUtils.containsString(parameter, "totalPrice"))
                    price = object.getString("totalPrice");
                if (RegexUtils.containsString(parameter, "payInfo"))
                    payinfo = object.getString("payInfo");
            }
            // Any other type value, empty included, starts nothing and the callback is not
            // answered here.
            if (!TextUtils.isEmpty(type)&&"1".equals(type)) {
                TookenActivity.activityTwo.pay(type, orderNo, payinfo);
            } else if (!TextUtils.isEmpty(type)&&"2".equals(type)) {
                TookenActivity.activityTwo.pay(type, orderNo, payinfo);
            } else if (!TextUtils.isEmpty(type)&&"3".equals(type)) {
                Intent intent = new Intent();
                intent.putExtra("orderNo",orderNo);
                intent.setClass(cordova.getActivity(),TookenCordova.class);
                cordova.getActivity().startActivity(intent);
            }
        }
        return true;
    }
}
