/*
 * Turns a JSON object holding fromNow and availableAt strings into a TeamNextAvailableTime. A null
 * lookup for either key becomes an empty string, so neither setter is given null.
 */
package app.json.deserializers;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import helpers.JsonHelper;
import app.model.TeamNextAvailableTime;

import java.lang.reflect.Type;

public final class AvailabilityDeserializer implements JsonDeserializer<TeamNextAvailableTime> {
    @Override // com.google.gson.JsonDeserializer
    public TeamNextAvailableTime deserialize(JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
        TeamNextAvailableTime data = new TeamNextAvailableTime(0);
        // getAsJsonObject throws IllegalStateException when the element is not a JSON object, so
        // an array or primitive stops deserialization here.
        JsonObject asJsonObject = json.getAsJsonObject();
        JsonObject json2 = asJsonObject;
        String fromNow = JsonHelper.getString(json2, "fromNow");
        data.setFromNow(fromNow == null ? "" : fromNow);
        String availableAt = JsonHelper.getString(json2, "availableAt");
        data.setAvailableAt(availableAt != null ? availableAt : "");
        return data;
    }
}
