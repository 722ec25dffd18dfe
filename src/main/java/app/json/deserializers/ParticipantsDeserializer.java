/*
 * Builds a UserAvailability from a JSON object. Its userIds array is parsed into a list of strings
 * with the shared Gson and UserIdListTypeToken, and status is read with an empty-string default.
 */
package app.json.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import helpers.JsonHelper;
import app.model.UserAvailability;
import serialization.GsonHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class ParticipantsDeserializer implements JsonDeserializer<UserAvailability> {
    @Override // com.google.gson.JsonDeserializer
    public UserAvailability deserialize(JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
        Gson gson = GsonHolder.get();
        UserAvailability data = new UserAvailability(0);
        JsonObject asJsonObject = json.getAsJsonObject();
        JsonObject json2 = asJsonObject;
        JsonArray array = JsonHelper.getArray(json2, "userIds");
        // When the userIds array is absent the setter is skipped, so the list keeps the
        // constructor's value.
        if (array != null) {
            Type listType = new UserIdListTypeToken().getType();
            // Gson builds List targets as ArrayList by default, and the raw ArrayList cast depends
            // on that.
            data.setUserIds((ArrayList) gson.fromJson(array, listType));
        }
        String status = JsonHelper.getString(json2, "status");
        data.setStatus(status == null ? "" : status);
        return data;
    }
}
