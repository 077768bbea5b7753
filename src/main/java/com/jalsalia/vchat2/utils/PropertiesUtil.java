/*
 * Stores, reads and deletes single string values in SharedPreferences, with saveFlag naming the
 * preferences file and mode 0 keeping it private to the app. Writes use commit, which writes
 * synchronously and returns only when done.
 */
package com.jalsalia.vchat2.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PropertiesUtil {

    public static void saveData(Context context,String key,String value,String saveFlag){
        SharedPreferences sharedPreferences = context.getSharedPreferences(saveFlag, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getData(Context context,String key,String saveFlag){
        SharedPreferences sharedPreferences = context.getSharedPreferences(saveFlag, 0);
        // A missing key returns "", so a stored empty string and an absent key look the same to
        // callers.
        return sharedPreferences.getString(key, "");
    }

    public static void removeData(Context context,String key,String saveFlag){
        SharedPreferences sharedPreferences = context.getSharedPreferences(saveFlag, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }
}
