/*
 * fromJson hands the text straight to one shared Gson instance. toJson first passes org.json trees
 * through plain, which rebuilds them as lists and maps, so Gson writes their contents instead of
 * the classes' internal fields. Gson instances can be shared between threads, so one is created
 * and reused.
 */
package com.norvania.yanruyubiz.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gson conversions between the server's JSON and the entity classes.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /**
     * org.json values are written as the JSON they hold, not as Java objects.
     */
    public static String toJson(Object obj) {
        return GSON.toJson(plain(obj));
    }

    private static Object plain(Object value) {
        try {
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Each element goes through plain again, so nested values are converted too,
                    // and an array of objects becomes a list of maps.
                    list.add(plain(array.get(i)));
                }
                return list;
            }
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                // LinkedHashMap keeps the order in which keys() returns the names, so the fields
                // are written in that order.
                Map<String, Object> map = new LinkedHashMap<>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, plain(object.get(key)));
                }
                return map;
            }
        } catch (JSONException e) {
            // The checked JSONException is wrapped in an unchecked one, so toJson needs no throws
            // clause.
            throw new IllegalArgumentException(e);
        }
        // JSONObject.NULL marks a JSON null; it is turned into Java null so Gson treats it as null
        // rather than as an object with fields.
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
