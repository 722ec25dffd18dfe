package helpers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

// Written from its callers in the visitor-chat SDK's deserializers: null-safe reads of one member.
public final class JsonHelper {
    private JsonHelper() {
    }

    private static JsonElement member(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element;
    }

    /**
     * The member as text, or null when it is missing or JSON null.
     */
    public static String getString(JsonObject object, String name) {
        JsonElement element = member(object, name);
        return element == null ? null : element.getAsString();
    }

    /**
     * False when the member is missing or JSON null.
     */
    public static boolean getBoolean(JsonObject object, String name) {
        JsonElement element = member(object, name);
        return element != null && element.getAsBoolean();
    }

    public static JsonObject getObject(JsonObject object, String name) {
        JsonElement element = member(object, name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public static JsonArray getArray(JsonObject object, String name) {
        JsonElement element = member(object, name);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }
}
