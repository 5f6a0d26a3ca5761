/*
 * Stores any object as a Gson JSON string in the default shared preferences and reads it back into
 * a given class. The preferences are held in a static field, so init must run before any instance
 * method, and every FastSave from getInstance shares them.
 */
package com.mivalin.speedometer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Map;

public class FastSave {

    private static SharedPreferences prefs;

    private FastSave() {

    }

    public static FastSave getInstance() {
        return new FastSave();
    }

    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public <T> T get(String key, Class<T> type) {
        T result = null;
        // A missing key yields null; for example put("count", 3) stores "3", and get("count",
        // Integer.class) then returns 3.
        if (hasKey(key)) {
            String strJson = prefs.getString(key, null);
            if (strJson != null) {
                Gson gson = new Gson();
                result = gson.fromJson(strJson, type);
            }
        }
        return result;
    }

    public <T> void put(String key, T obj) {
        Gson gson = new Gson();
        String strJson = gson.toJson(obj);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, strJson);
        // apply saves asynchronously, but a get right after still sees the new value.
        editor.apply();
    }

    public boolean hasKey(String key) {
        Map<String,?> keys = prefs.getAll();
        if (keys.containsKey(key)) {
            return true;
        } else {
            Log.e("FastSave", "No element founded in sharedPrefs with the key " + key);
            return false;
        }
    }

}
