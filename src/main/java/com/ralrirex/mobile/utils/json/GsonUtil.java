/*
 * Lazily created singleton wrapping one Gson, which all callers share. getInstance is synchronized
 * so that two threads cannot build two instances.
 */
package com.ralrirex.mobile.utils.json;

import com.google.gson.Gson;

/**
 * Shared Gson. toModel throws on text that does not map to the class; callers rely on that.
 */
public class GsonUtil {
    private static GsonUtil sInstance;
    private final Gson gson;

    private GsonUtil() {
        gson = new Gson();
    }

    public static synchronized GsonUtil getInstance() {
        if (sInstance == null) {
            sInstance = new GsonUtil();
        }
        return sInstance;
    }

    public <T> T toModel(String json, Class<T> cls) {
        // fromJson returns null for null input.
        return gson.fromJson(json, cls);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
