/*
 * CordovaArgs implements this by reading each position from one JSON array parsed once.
 */
package com.ralvevo.jalsalia.commons.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The arguments of one JS call, by position.
 */
public interface ICordovaArgs {

    int paramsSize();

    String optString(int index);

    int optInt(int index);

    JSONArray optJSONArray(int index);

    JSONObject optJSONObject(int index);
}
