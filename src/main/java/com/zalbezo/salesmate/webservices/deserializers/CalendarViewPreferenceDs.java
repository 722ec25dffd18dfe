/*
 * Builds a CalendarViewPreference from one JSON object by copying up to four optional keys onto a
 * new model. A key missing from the payload leaves that setting as the model starts it. The two
 * flags are read as booleans. The "types" and "users" arrays each become a List<String> through
 * the shared Gson from ApiGson rather than the passed context. No key depends on another, so the
 * four checks can run in any order.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.CalendarViewPreference;

import java.lang.reflect.Type;
import java.util.List;

public class CalendarViewPreferenceDs implements JsonDeserializer<CalendarViewPreference> {

    @Override
    public CalendarViewPreference deserialize(JsonElement element, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // getAsJsonObject throws IllegalStateException when the element is an array or a bare
        // value, so the payload must be an object.
        JsonObject obj = element.getAsJsonObject();
        CalendarViewPreference preference = new CalendarViewPreference();

        if (JsonUtil.hasProperty(obj, "hideClosedActivities")) {
            preference.setHideClosedActivities(obj.get("hideClosedActivities").getAsBoolean());
        }
        if (JsonUtil.hasProperty(obj, "showFollowingActivities")) {
            preference.setShowFollowingActivities(obj.get("showFollowingActivities").getAsBoolean());
        }
        if (JsonUtil.hasProperty(obj, "types")) {
            JsonArray jsArray = obj.get("types").getAsJsonArray();
            // The anonymous TypeToken subclass keeps the generic List<String> type at runtime,
            // which List.class alone cannot carry, so Gson builds a list of strings.
            Type listStringType = new TypeToken<List<String>>() {
            }.getType();
            List<String> listString = (List<String>) ApiGson.getInstance().getGson().fromJson(jsArray, listStringType);
            preference.setTypes(listString);
        }
        if (JsonUtil.hasProperty(obj, "users")) {
            // Same conversion as "types"; a JSON array such as ["12","15"] becomes a two-element
            // list.
            JsonArray jsArray = obj.get("users").getAsJsonArray();
            Type listStringType = new TypeToken<List<String>>() {
            }.getType();
            List<String> listString = (List<String>) ApiGson.getInstance().getGson().fromJson(jsArray, listStringType);
            preference.setUsers(listString);
        }
        return preference;
    }

}
