package app.utils;

import com.google.gson.Gson;

import serialization.GsonHolder;

// Written from its callers in the visitor-chat SDK (CallGuard reads error bodies with it).
public final class GsonUtils {
    public static final Gson gson = GsonHolder.get();

    private GsonUtils() {
    }
}
