/*
 * Static helpers shared by the deserializers to test for usable keys and to read strings or flags
 * with defaults.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonObject;

public class JsonUtil {

    /**
     * True only when the key exists and is not JSON null, so both {"a":null} and {} give false for
     * "a".
     */
    public static boolean hasProperty(JsonObject jsonObject,String property) {
        if(jsonObject.has(property)) {
            if(!jsonObject.get(property).isJsonNull()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Like hasProperty, but also false when the value's text is empty, e.g. "sortOrder":"" counts
     * as absent.
     */
    public static boolean hasPropertyWithString(JsonObject jsonObject,String property) {
        if(jsonObject.has(property)) {
            if(!jsonObject.get(property).isJsonNull()) {
                if(!jsonObject.get(property).getAsString().equals("")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getStringByFieldName(String key, JsonObject jsonObject) {
        // Returns "" when the key is absent.
        String value = "";
        if (jsonObject.has(key)) {
            value = jsonObject.get(key).getAsString();
        }
        return value;
    }

    // Accepts both numeric (1/0) and boolean JSON values
    public static boolean getBooleanByFieldName(String key, JsonObject jsonObject) {
        // 1 and "1" give true, 0 or 2 give false; a JSON true makes getAsInt throw, which is
        // caught, and it is then read as a boolean. An absent key returns false.
        boolean value = false;
        if (jsonObject.has(key)) {
            try {
                value = jsonObject.get(key).getAsInt() == 1;
            } catch (Exception e) {
                value = jsonObject.get(key).getAsBoolean();
            }
        }
        return value;
    }
}
