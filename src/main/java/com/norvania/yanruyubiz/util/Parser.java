/*
 * getCode reads the top-level "code" field of a JSON reply. Null input, malformed JSON and a
 * missing field all give "FALSE".
 */
package com.norvania.yanruyubiz.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Parser {

    /**
     * "TRUE" when the server's answer carries code 200, else "FALSE".
     */
    public static String getCode(String result) {
        if (result == null) {
            return "FALSE";
        }
        try {
            // optString turns a numeric 200 into "200", so both code 200 and code "200" pass.
            String code = new JSONObject(result).optString("code");
            return "200".equals(code) ? "TRUE" : "FALSE";
        } catch (JSONException e) {
            return "FALSE";
        }
    }
}
