/*
 * Builds the mark-all-as-read notification response from its result alone, and no payload fields
 * are read whether the call succeeded or failed.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.MarkNotificationAllAsReadRes;

import java.lang.reflect.Type;

public class MarkNotificationAllAsReadResDs implements JsonDeserializer<MarkNotificationAllAsReadRes> {
    @Override
    public MarkNotificationAllAsReadRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        MarkNotificationAllAsReadRes markAllAsReadRes = new MarkNotificationAllAsReadRes();
        // The element is passed to decodeResult unchanged, with no conversion to an object first.
        markAllAsReadRes.decodeResult(json);
        return markAllAsReadRes;
    }
}
