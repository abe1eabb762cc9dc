/*
 * Keeps one shared Gson with HTML escaping turned off, and turns a JSON array into a List of the
 * given element class.
 */
package com.branerio.sdk.facesign.crypto;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON 列表解析
 */
public class JsonParser {
    private static final JsonParser INSTANCE = new JsonParser();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static JsonParser getInstance() {
        return INSTANCE;
    }

    public <T> List<T> parseList(String json, Class<T> type) {
        // TypeToken.getParameterized builds List<type> at run time, because the erased T alone
        // gives Gson no element type.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }
}
