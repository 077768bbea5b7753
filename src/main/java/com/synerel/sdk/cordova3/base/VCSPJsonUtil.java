/*
 * Turns the top-level entries of a JSON object into a list of key/value params. Each value is
 * converted to its string form and then URL-decoded as UTF-8. The array overload does the same
 * thing, but only for the array's first element.
 */
package com.synerel.sdk.cordova3.base;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VCSPJsonUtil {
    public static List<VCSPCordovaParam> toList(JSONObject obj) throws Exception {
        List<VCSPCordovaParam> list = new ArrayList<>();

        if (obj != null) {
            Iterator<String> iterator = obj.keys();

            while (iterator.hasNext()) {
                VCSPCordovaParam param = new VCSPCordovaParam();
                param.key = iterator.next();
                // Nested objects and arrays are decoded as their JSON text. For example, "a%20b+c"
                // becomes "a b c". A malformed percent escape throws out of the method.
                param.value = URLDecoder.decode(obj.get(param.key).toString(), "UTF-8");

                list.add(param);
            }
        }

        return list;
    }

    public static List<VCSPCordovaParam> toList(JSONArray array) throws Exception {
        List<VCSPCordovaParam> list = new ArrayList<>();

        // Unlike the object overload, this one does not check for null. Only index 0 is read, and
        // the cast fails if that element is not a JSON object.
        if (array.length() != 0) {
            JSONObject obj = (JSONObject) array.get(0);

            Iterator<String> iterator = obj.keys();

            while (iterator.hasNext()) {
                VCSPCordovaParam param = new VCSPCordovaParam();
                param.key = iterator.next();
                param.value = URLDecoder.decode(obj.get(param.key).toString(), "UTF-8");

                list.add(param);
            }
        }

        return list;
    }

}
