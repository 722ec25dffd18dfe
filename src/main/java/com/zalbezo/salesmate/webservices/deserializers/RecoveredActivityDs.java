/*
 * Builds a RecoveredActivity from one JSON object, taking its display name and activity type icon
 * when present.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.RecoveredActivity;

import java.lang.reflect.Type;

public class RecoveredActivityDs implements JsonDeserializer<RecoveredActivity> {
    @Override
    public RecoveredActivity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        RecoveredActivity recoveredActivity = new RecoveredActivity();
        JsonObject jsonObject = json.getAsJsonObject();


        // Both "name" and "title" feed setName and are checked in that order. When both are
        // present, the title is written second and is the one kept; e.g. name "Call" with title
        // "Follow-up" leaves "Follow-up".
        if (JsonUtil.hasProperty(jsonObject, "name")) {
            recoveredActivity.setName(jsonObject.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "title")) {
            recoveredActivity.setName(jsonObject.get("title").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "activityTypeIcon")) {
            recoveredActivity.setActivityTypeIcon(jsonObject.get("activityTypeIcon").getAsString());
        }
        return recoveredActivity;
    }
}
