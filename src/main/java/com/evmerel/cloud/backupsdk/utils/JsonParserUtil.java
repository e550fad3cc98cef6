/*
 * Thin wrappers over the org.json opt methods, which return a fallback instead of throwing.
 * jsonObject must not be null.
 */
package com.evmerel.cloud.backupsdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads one value from a JSON object; an absent key or a value of another type gives the default.
 */
public class JsonParserUtil {
    public static int getInt(String key, JSONObject jsonObject, int defaultValue) {
        return jsonObject.optInt(key, defaultValue);
    }

    public static long getLong(String key, JSONObject jsonObject, long defaultValue) {
        return jsonObject.optLong(key, defaultValue);
    }

    public static String getString(String key, JSONObject jsonObject) {
        // isNull is true both for a missing key and for JSON null, and both give null. Other
        // values are turned into text, so the number 5 gives "5".
        return jsonObject.isNull(key) ? null : jsonObject.optString(key, null);
    }

    public static boolean getBoolean(String key, JSONObject jsonObject) {
        return jsonObject.optBoolean(key, false);
    }

    public static JSONArray getJSONArray(String key, JSONObject jsonObject) {
        // Null when the key is missing or holds something other than an array.
        return jsonObject.optJSONArray(key);
    }

    public static JSONObject getObject(String key, JSONObject jsonObject) {
        return jsonObject.optJSONObject(key);
    }
}
