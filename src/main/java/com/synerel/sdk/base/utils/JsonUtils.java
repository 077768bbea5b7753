/*
 * Gson-based conversions that share one Gson instance; parse failures are swallowed and reported
 * as null.
 */
package com.synerel.sdk.base.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * JSON 与对象互转（Gson），解析失败返回 null。
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String parseObj2Json(Object obj) {
        // Gson writes a null object as the text null.
        return GSON.toJson(obj);
    }

    public static <T> T parseJson2Obj(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> ArrayList<T> parseJson2List(String json, Class<T> clazz) {
        try {
            // The parameterized type keeps clazz as the element type, so items become clazz
            // instances rather than generic maps.
            return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
        } catch (Exception e) {
            return null;
        }
    }
}
