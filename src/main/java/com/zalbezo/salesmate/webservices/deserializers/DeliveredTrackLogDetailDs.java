/*
 * Maps one delivery tracking log object onto a DeliveredTrackLogDetail. Event, name and createdAt
 * are copied as strings when each key is present.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.DeliveredTrackLogDetail;

import java.lang.reflect.Type;

public class DeliveredTrackLogDetailDs implements JsonDeserializer<DeliveredTrackLogDetail> {
    @Override
    public DeliveredTrackLogDetail deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DeliveredTrackLogDetail trackLogDetail = new DeliveredTrackLogDetail();
        // An element that is not an object throws IllegalStateException here. Keys that are absent
        // leave the matching fields unset.
        JsonObject item = json.getAsJsonObject();

        if (JsonUtil.hasProperty(item, "event")) {
            trackLogDetail.setEvent(item.get("event").getAsString());
        }
        if (JsonUtil.hasProperty(item, "name")) {
            trackLogDetail.setName(item.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(item, "createdAt")) {
            // createdAt stays a raw string; no date parsing happens in this deserializer, so any
            // conversion is left to whoever reads it.
            trackLogDetail.setCreatedAt(item.get("createdAt").getAsString());
        }

        return trackLogDetail;
    }
}
