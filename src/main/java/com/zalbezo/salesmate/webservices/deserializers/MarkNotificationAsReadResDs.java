/*
 * Builds the single-notification mark-as-read response from its decoded result only, and no
 * payload fields are read.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.MarkNotificationAsReadRes;

import java.lang.reflect.Type;

public class MarkNotificationAsReadResDs implements JsonDeserializer<MarkNotificationAsReadRes> {
    @Override
    public MarkNotificationAsReadRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        MarkNotificationAsReadRes markAsReadRes = new MarkNotificationAsReadRes();
        // getAsJsonObject throws IllegalStateException before decoding starts when the response is
        // not a JSON object.
        markAsReadRes.decodeResult(json.getAsJsonObject());
        return markAsReadRes;
    }
}
