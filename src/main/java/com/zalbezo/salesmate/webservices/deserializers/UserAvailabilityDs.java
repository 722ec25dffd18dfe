/*
 * Reads a socket availability message into a UserAvailability that holds a top-level status string
 * and a list of user IDs. It does no result decoding, and it parses the ID array with the app-wide
 * Gson from ApiGson rather than the supplied context.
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
import com.zalbezo.salesmate.webservices.models.messenger.socket.UserAvailability;

import java.lang.reflect.Type;
import java.util.List;

public class UserAvailabilityDs implements JsonDeserializer<UserAvailability> {
    @Override
    public UserAvailability deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Throws IllegalStateException if the message is not a JSON object.
        JsonObject jsonObj = json.getAsJsonObject();
        UserAvailability userAvailability = new UserAvailability();

        if (JsonUtil.hasProperty(jsonObj, "status")) {
            userAvailability.setStatus(jsonObj.get("status").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObj, "userIds")) {
            JsonArray userIdArray = jsonObj.get("userIds").getAsJsonArray();
            // The anonymous TypeToken subclass keeps the generic List<String> type at runtime, so
            // Gson yields a list of strings. A userIds value that is not an array throws
            // IllegalStateException at getAsJsonArray.
            Type typeOf = new TypeToken<List<String>>() {
            }.getType();
            List<String> userIds = ApiGson.getInstance().getGson().fromJson(userIdArray, typeOf);
            userAvailability.setUserIds(userIds);
        }
        return userAvailability;
    }
}
