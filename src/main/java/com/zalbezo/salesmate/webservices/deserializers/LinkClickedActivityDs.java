/*
 * Turns one link-click tracking JSON object into a LinkClickedActivity. The trackingKey, emailId
 * and subject strings are copied when present, and the logs array goes to the shared ApiGson
 * instance, which turns it into a list of TrackingLog objects. Keys that are absent leave the
 * matching fields unset.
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
import com.zalbezo.salesmate.webservices.models.LinkClickedActivity;
import com.zalbezo.salesmate.webservices.models.TrackingLog;

import java.lang.reflect.Type;
import java.util.List;

public class LinkClickedActivityDs implements JsonDeserializer<LinkClickedActivity> {
    @Override
    public LinkClickedActivity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        LinkClickedActivity linkClickedActivity = new LinkClickedActivity();

        JsonObject jsonObject = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jsonObject, "trackingKey")) {
            linkClickedActivity.setTrackingKey(jsonObject.get("trackingKey").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "emailId")) {
            linkClickedActivity.setEmailId(jsonObject.get("emailId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "subject")) {
            linkClickedActivity.setSubject(jsonObject.get("subject").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "logs")) {
            JsonArray jsonArray = jsonObject.get("logs").getAsJsonArray();
            // The anonymous TypeToken subclass keeps the generic type List<TrackingLog> at
            // runtime, so Gson builds TrackingLog elements instead of generic maps.
            Type listType = new TypeToken<List<TrackingLog>>() {
            }.getType();
            // Parsing uses the ApiGson instance rather than the context argument, so the adapters
            // registered there decide how each TrackingLog is read. A logs value that is not an
            // array makes getAsJsonArray throw first.
            List<TrackingLog> list = ApiGson.getInstance().getGson().fromJson(jsonArray, listType);
            linkClickedActivity.setTrackingLogList(list);
        }
        return linkClickedActivity;
    }
}
