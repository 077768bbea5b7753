/*
 * Converts between JSON text and plain Java objects by reflection, pairing each declared field
 * with a setter or getter whose name is built from the field name. Parsing goes formatJSON to
 * setDataToField for each matching key, with formatJsonArray recursing into nested arrays and
 * objects. Serialising goes toJsonString to toMap to getFieldValue, dropping null and empty
 * values. Target classes need a no-argument constructor and declared set, get or is accessors
 * named after each field, or reflection throws.
 */
package com.jalsalia.csc.chat2.util;

import android.text.TextUtils;

import com.jalsalia.csc.chat2.callback.MessageReceiveListener;
import com.jalsalia.vchat2.utils.StringUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Null or empty text is dropped silently, so the listener only ever receives non-empty raw
     * JSON, unchanged.
     */
    public static void json2Listener(String json, MessageReceiveListener listener) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        listener.receiveMsg(json);
    }

    public static <T> List<T> formatJSonArray(String json, Class<T> clzz) throws Exception {
        JSONArray jArray = new JSONArray(json);
        List<T> datas = formatJsonArray(jArray, clzz);
        return datas;
    }

    /**
     * Each element is mapped by its JSON kind: nested arrays become nested lists built with the
     * same class, objects become clzz instances via formatJSON, and strings, numbers, booleans and
     * JSONObject.NULL are added as they are. The unchecked casts are erased at run time, so the
     * returned list can hold lists or raw values. An empty array gives an empty list.
     */
    public static <T> List<T> formatJsonArray(JSONArray jArray, Class<T> clzz) throws Exception {
        List<T> datas = new ArrayList<>();

        for (int i = 0; i < jArray.length(); i++) {
            Object obj = jArray.get(i);
            if (obj instanceof JSONArray) {
                datas.add((T) formatJsonArray((JSONArray) obj, clzz));
            } else if (obj instanceof JSONObject) {
                JSONObject objJo = (JSONObject) obj;
                datas.add(formatJSON(objJo, clzz));
            } else {
                datas.add((T) obj);
            }
        }
        return datas;
    }

    /**
     * Only fields declared directly in clzz are filled, not inherited ones. JSON keys with no
     * matching field are ignored, and fields with no key keep whatever the constructor set.
     */
    public static <T> T formatJSON(JSONObject jObj, Class<T> clzz) throws Exception {
        Field[] fields = clzz.getDeclaredFields();
        // Needs an accessible no-argument constructor; otherwise this throws before any field is
        // read.
        T t = clzz.newInstance();
        for (Field f : fields) {
            if (jObj.has(f.getName())) {
                Object obj = jObj.get(f.getName());
                // A JSON null arrives as the JSONObject.NULL sentinel rather than Java null, and
                // setDataToField filters it.
                if (obj == null) {
                    continue;
                }
                setDataToField(f, obj, t);
            }
        }
        return t;
    }

    public static <T> T formatJSON(String json, Class<T> clzz) throws Exception {
        JSONObject jObj = new JSONObject(json);
        return formatJSON(jObj, clzz);
    }

    private static void setDataToField(Field field, Object obj, Object t) throws Exception {
        Method method = null;
        String name = field.getName();
        // For example, field "userName" gives "setUserName" and field "x" gives "setX".
        name = "set" + name.substring(0, 1).toUpperCase() + name.substring(1);
        // A string value is always passed to a setter taking String, whatever the field's type, so
        // that overload must exist or getDeclaredMethod throws NoSuchMethodException.
        if (obj instanceof String) {
            method = t.getClass().getDeclaredMethod(name, String.class);
        } else if (field.getType().isPrimitive() && obj != JSONObject.NULL) {
            method = t.getClass().getDeclaredMethod(name, field.getType());
        } else if (obj instanceof JSONArray) {
            JSONArray jArray = (JSONArray) obj;
            // This is true for fields declared as List or a supertype such as Collection. A field
            // declared as ArrayList fails the test, and the array is not assigned.
            if (field.getType().isAssignableFrom(List.class)) {
                // 列表字段直接用转换后的列表赋值
                Method listMethod = t.getClass().getDeclaredMethod(name, field.getType());
                Type type = field.getGenericType();
                if (type == null || !(type instanceof ParameterizedType)) {
                    // With a raw List the elements are built as Object.class, so JSON objects
                    // become bare Object instances, since Object declares no fields.
                    listMethod.invoke(t, formatJsonArray(jArray, Object.class));
                } else {
                    ParameterizedType pt = (ParameterizedType) type;
                    // For example, List<ChatMsg> yields ChatMsg. A wildcard or nested generic
                    // argument is not a Class, so Object.class is used instead.
                    Type argType = pt.getActualTypeArguments()[0];
                    Class<?> clzz = argType instanceof Class ? (Class<?>) argType : Object.class;
                    listMethod.invoke(t, formatJsonArray(jArray, clzz));
                }
            }
        }
        // Only the string and primitive branches set method. The list branch calls its own setter,
        // and JSON object values for non-list fields are never converted, so those fields stay
        // unset.
        if (method != null) {
            method.invoke(t, obj);
        }
    }

    /**
     * A null input gives an empty map. Lists are kept only when non-empty, strings only when not
     * blank after trimming, and every other non-null value, including nested objects, is stored as
     * is.
     */
    public static Map<String, Object> toMap(Object bO) throws Exception {
        Map<String, Object> rMap = new HashMap<>();
        if (bO == null) {
            return rMap;
        }
        // 内部实体将不会进行转化，而直接将对象存储到map中
        // 获取所有属性
        for (Field f : bO.getClass().getDeclaredFields()) {
            String name = f.getName();
            Object obj = getFieldValue(bO, name, f);
            boolean skip = true;
            if (obj != null) {
                if (obj instanceof List) {
                    List<?> list = (List<?>) obj;
                    skip = list.isEmpty();
                    // The list is wrapped so that the later JSONObject emits a JSON array. Its
                    // elements follow JSONArray's own wrapping rules, not toMap.
                    obj = new JSONArray(list);
                } else if (obj instanceof String) {
                    // A string made only of whitespace, e.g. "  ", is skipped.
                    skip = StringUtil.parseEmptyStr(obj).trim().isEmpty();
                } else {
                    skip = false;
                }
            }
            if (!skip) {
                rMap.put(name, obj);
            }
        }
        return rMap;
    }

    private static Object getFieldValue(Object bO, String fName, Field field) throws Exception {
        String name = fName.substring(0, 1).toUpperCase();
        // Only primitive boolean fields use the "is" prefix, e.g. "active" gives isActive; a
        // Boolean wrapper uses get. Every declared field, static ones included, needs this getter,
        // or toMap fails with NoSuchMethodException.
        String methodName = (field.getType().equals(boolean.class)) ? "is" + name + fName.substring(1) : "get" + name + fName.substring(1);
        Method method = bO.getClass().getDeclaredMethod(methodName);
        return method.invoke(bO);
    }

    /**
     * A null object yields "{}".
     */
    public static String toJsonString(Object obj) throws Exception {
        Map<String, Object> map = toMap(obj);
        JSONObject jObj = new JSONObject(map);
        return jObj.toString();
    }

    /**
     * Copies only one level. Nested values stay as JSONObject or JSONArray, and JSON null is
     * stored as JSONObject.NULL. Invalid text throws JSONException.
     */
    public static Map<String, Object> jsonStrToMap(String jsonText) throws JSONException {
        JSONObject jObj = new JSONObject(jsonText);
        Iterator<String> keys = jObj.keys();
        Map<String, Object> jMap = new HashMap<String, Object>();
        while (keys.hasNext()) {
            String key = keys.next();
            jMap.put(key, jObj.get(key));
        }
        return jMap;
    }

    public static String mapToStr(@SuppressWarnings("rawtypes") Map map) {
        JSONObject obj = new JSONObject(map);
        return obj.toString();
    }
}
