package com.zalbezo.salesmate.webservices;

import com.google.gson.Gson;

/**
 * Access to the web service layer's Gson under another name; it is the Gson of ApiGson, so every
 * Ds pairing registered there applies.
 */
public class ApiGsonProvider {

    private static ApiGsonProvider instance;

    public static ApiGsonProvider getInstance() {
        if (instance == null) {
            instance = new ApiGsonProvider();
        }
        return instance;
    }

    private ApiGsonProvider() {
    }

    public Gson getGson() {
        return ApiGson.getInstance().getGson();
    }
}
