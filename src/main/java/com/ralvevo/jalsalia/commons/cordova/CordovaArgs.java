/*
 * Wraps one parsed JSONArray and answers every positional read with org.json's opt getters. A
 * missing position, or a value of the wrong type, gives a default instead of an exception. The
 * only parsing that can fail loudly is in the constructor.
 */
package com.ralvevo.jalsalia.commons.cordova;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ICordovaArgs over the JSON array a page passes with its call.
 */
public class CordovaArgs implements ICordovaArgs {

    private final JSONArray baseArgs;

    public CordovaArgs(String rawArgs) throws JSONException {
        // Null, empty or whitespace-only input becomes an empty array, so paramsSize() is 0. Any
        // other text must be a JSON array, or the constructor throws JSONException.
        this.baseArgs = rawArgs == null || rawArgs.trim().isEmpty() ? new JSONArray() : new JSONArray(rawArgs);
    }

    @Override
    public int paramsSize() {
        return baseArgs.length();
    }

    @Override
    public String optString(int index) {
        // An index past the end gives "", not null, so callers test for emptiness rather than
        // null.
        return baseArgs.optString(index);
    }

    @Override
    public int optInt(int index) {
        // A missing position or a non-numeric value gives 0, which cannot be told apart from a
        // real 0.
        return baseArgs.optInt(index);
    }

    @Override
    public JSONArray optJSONArray(int index) {
        return baseArgs.optJSONArray(index);
    }

    /**
     * An argument passed as a JSON string is parsed too.
     */
    @Override
    public JSONObject optJSONObject(int index) {
        JSONObject obj = baseArgs.optJSONObject(index);
        if (obj == null) {
            String str = baseArgs.optString(index);
            // Only a string whose first character is "{" is parsed. For example, the argument
            // "{\"a\":1}" yields {"a":1}. A string with leading spaces, or one that fails to
            // parse, yields null.
            if (str.startsWith("{")) {
                try {
                    obj = new JSONObject(str);
                } catch (JSONException e) {
                    obj = null;
                }
            }
        }
        return obj;
    }
}
