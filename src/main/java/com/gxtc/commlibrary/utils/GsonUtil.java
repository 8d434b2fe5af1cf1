/*
 * Converts between JSON text and objects through one shared Gson instance, and reads single
 * top-level values out of a JSON object.
 */
package com.gxtc.commlibrary.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * JSON to and from objects with Gson.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }

    public static Object jsonToBean(String json, Class<?> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /** The value under key in a JSON object: a primitive as its text, null when absent. */
    public static Object getJsonValue(String json, String key) {
        // The text must be a JSON object; for {"a":1,"b":{"c":2}}, key a gives "1" and key b the
        // JsonObject itself.
        JsonElement element = GSON.fromJson(json, JsonObject.class).get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element;
    }
}
