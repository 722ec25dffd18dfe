/*
 * Maps a time zone JSON object onto a TimeZone, copying id, name and offset as strings and nOffset
 * as an int.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.TimeZone;

import java.lang.reflect.Type;

public class TimeZoneDs implements JsonDeserializer<TimeZone> {
    @Override
    public TimeZone deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TimeZone timeZone = new TimeZone();
        JsonObject object = json.getAsJsonObject();
        if (JsonUtil.hasProperty(object, "id")) {
            timeZone.setId(object.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(object, "name")) {
            timeZone.setName(object.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(object, "offset")) {
            timeZone.setOffset(object.get("offset").getAsString());
        }
        if (JsonUtil.hasProperty(object, "nOffset")) {
            // nOffset is the numeric counterpart of the offset string. getAsInt fails on a
            // non-numeric value, so a bad number aborts the whole object.
            timeZone.setnOffset(object.get("nOffset").getAsInt());
        }
        return timeZone;
    }
}
