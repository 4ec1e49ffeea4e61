package com.calrenex.xiangxunqi.utils.network;

import com.google.gson.Gson;

/**
 * Gson parsing of reply bodies; beans map by field name (Tag, Message, Result, ...).
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T parseByGson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
