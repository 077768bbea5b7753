/*
 * Treats null, the text "null" and blank strings alike as empty, and copies a map without such
 * values.
 */
package com.jalsalia.vchat2.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StringUtil {

    /**
     * String.valueOf turns null into "null", so null, "null" and whitespace-only text all give "";
     * other text comes back untrimmed, e.g. " a " stays " a ".
     */
    public static String parseEmptyStr(Object obj){
        String str = String.valueOf(obj);
        return "null".equals(str) || str.trim().length() == 0 ? "" : str;
    }

    public static boolean isEmptyStr(Object obj){
        String str = String.valueOf(obj);
        return "null".equals(str) || str.trim().length() == 0 ? true : false;
    }

    /**
     * Returns a new HashMap and leaves the input unchanged; null or empty input gives an empty
     * map, and a value like 0 is kept because "0" is not empty.
     */
    public static Map removeEmptyVal(Map paramsMap){
        Map map = new HashMap();
        if(paramsMap != null && !paramsMap.isEmpty()){
            Set keySet = paramsMap.keySet();
            Iterator it = keySet.iterator();
            while (it.hasNext()){
                Object key = it.next();
                Object value = paramsMap.get(key);
                if(!isEmptyStr(value)){
                    map.put(key,value);
                }
            }
        }
        return map;
    }

}
