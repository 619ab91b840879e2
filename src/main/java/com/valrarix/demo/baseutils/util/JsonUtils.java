/*
 * Wraps one shared Gson instance to map JSON to beans and back. parse and toJson pass straight
 * through, while parseList builds an ArrayList type for the element class and falls back to an
 * empty list.
 */
package com.valrarix.demo.baseutils.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to beans with Gson: keys are the beans' field names.
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T parse(String json, Class<T> cls) {
        // Null input gives null, and malformed JSON throws JsonSyntaxException.
        return gson.fromJson(json, cls);
    }

    /**
     * A mutable ArrayList; empty for null, "" or anything that is not an array of cls.
     */
    public static <T> List<T> parseList(String json, Class<T> cls) {
        try {
            ArrayList<T> list = gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
            if (list != null) {
                return list;
            }
        } catch (RuntimeException e) {
            // not JSON, or not this shape
        }
        return new ArrayList<T>();
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
