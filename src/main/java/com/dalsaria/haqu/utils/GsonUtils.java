/*
 * Parses JSON into the given class through one shared Gson instance, built once.
 */
package com.dalsaria.haqu.utils;

import com.google.gson.Gson;

/**
 * Json 解析
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
