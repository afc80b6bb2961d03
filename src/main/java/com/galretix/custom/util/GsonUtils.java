/*
 * Wraps one shared Gson instance for converting between objects and JSON text, and adds two
 * readers that parse the text as a JSON object tree and pull out a single key.
 */
package com.galretix.custom.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Gson 工具
 */
public class GsonUtils {
    /**
     * A Gson instance is thread-safe, so this single static one serves all callers.
     */
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * 取对象中 key 的值：字符串原样返回，其他(对象/数组/数字)返回其 JSON 文本；没有该 key 返回 null。
     */
    public static String fromJson(String json, String key) {
        // Throws if json is not an object; e.g. {"a":"x","b":1,"c":[1]} gives "x", "1" and "[1]"
        // for a, b and c.
        JsonElement e = JsonParser.parseString(json).getAsJsonObject().get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() ? e.getAsString() : e.toString();
    }

    /** 取对象中 key 的布尔值，没有该 key 为 false */
    public static boolean getValue(String json, String key) {
        JsonElement e = JsonParser.parseString(json).getAsJsonObject().get(key);
        // A string value is parsed as well, so "true" counts as true; a missing key or JSON null
        // counts as false.
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    public static <T> T json2Bean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static String mapToJson(Map<?, ?> map) {
        return gson.toJson(map);
    }
}
