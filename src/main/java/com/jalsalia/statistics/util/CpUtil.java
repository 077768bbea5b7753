/*
 * Helpers that build small JSON strings and return an empty string when org.json rejects the
 * input.
 */
package com.jalsalia.statistics.util;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CpUtil {

    /**
     * A null value removes the key, so ("a", null) gives {}.
     */
    public static String JsonKeyValuePairToString(String key, String value) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key, value);
            return jsonObject.toString();
        } catch (JSONException e) {
        }
        return "";
    }
    /**
     * Each argument becomes an array element in order, so ("ids", 1, "x") gives {"ids":[1,"x"]};
     * calling with no values gives an empty array.
     */
    public static String JsonKeyArrayValuePairToString(String key, Object... value) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray ja = new JSONArray();
            for (Object val : value) {
                ja.put(val);
            }
            jsonObject.put(key, ja);
            return jsonObject.toString();
        } catch (JSONException e) {
        }
        return "";
    }


    /**
     * Copies each entry; a null map value leaves that key out.
     */
    public static String JsonMapToString(Map<String, String> map) {
        try {
            JSONObject jsonObject = new JSONObject();
            for (String k : map.keySet()) {
                jsonObject.put(k, map.get(k));
            }
            return jsonObject.toString();
        } catch (JSONException e) {
        }
        return "";
    }

}
