/*
 * Looks up a named configuration entry from the favors.json asset: readString loads the asset
 * text, and getFavor parses it with Gson into a map from entry name to Flavor and returns the
 * entry for favorName, or null if none has that name.
 */
package com.jalsalia.hhcws.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public class ProductFlavors {
    private static final String FAVOR_FILE_NAME = "favors.json";

    /**
     * Gson fills these fields by matching JSON keys to field names, so each entry needs keys NAME
     * and CPS.
     */
    public static class Flavor {
        public String NAME;
        public String CPS;

        public Flavor(String name, String cps) {
            NAME = name;
            CPS = cps;
        }
    }

    public static Flavor getFavor(Context context, String favorName) {
        String jsonConfig = readString(context, FAVOR_FILE_NAME);
        Gson gson = new Gson();
        Map<String, Flavor> allFavor = gson.fromJson(jsonConfig, new TypeToken<Map<String, Flavor>>() {
        }.getType());

        return allFavor.get(favorName);
    }

    public static String readString(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        try {
            String json;
            InputStream is = assetManager.open(fileName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            // Lines are joined with no separator, which JSON parsing tolerates.
            while ((json = bufferedReader.readLine()) != null) {
                sb.append(json);
            }
            bufferedReader.close();
            return sb.toString();
        } catch (IOException ex) {
            // A failure to open or read the asset yields null instead of an exception.
            return null;
        }
    }

}
