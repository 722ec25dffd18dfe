/*
 * Builds a DealActivity from one JSON object by copying the id and title, plus the follower's
 * firstName, name and lastName. Each key is copied only when JsonUtil.hasProperty reports it, and
 * absent keys leave the model's own defaults.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.DealActivity;

import java.lang.reflect.Type;

/**
 * The type DealActivity ds.
 */
public class DealActivityDs implements JsonDeserializer<DealActivity> {
    @Override
    public DealActivity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Any key that JsonUtil.hasProperty rejects is skipped, so a partial object still yields a
        // DealActivity instead of an exception.
        DealActivity deaVw = new DealActivity();
        JsonObject jsonObject = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jsonObject, "id")) {
            deaVw.setId(jsonObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "title")) {
            deaVw.setTitle(jsonObject.get("title").getAsString());
        }
        // The unprefixed keys firstName, name and lastName fill the three follower name fields
        // separately; they are never combined.
        if (JsonUtil.hasProperty(jsonObject, "firstName")) {
            deaVw.setFollowerFirstName(jsonObject.get("firstName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "name")) {
            deaVw.setFollowerName(jsonObject.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "lastName")) {
            deaVw.setFollowerLastName(jsonObject.get("lastName").getAsString());
        }
        return deaVw;
    }
}
