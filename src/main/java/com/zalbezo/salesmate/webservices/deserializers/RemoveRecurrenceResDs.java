/*
 * Turns the response to removing a recurrence into a RemoveRecurrenceRes by decoding only the
 * shared result envelope, without reading any "Data".
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.RemoveRecurrenceRes;

import java.lang.reflect.Type;

public class RemoveRecurrenceResDs implements JsonDeserializer<RemoveRecurrenceRes> {

    @Override
    public RemoveRecurrenceRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        RemoveRecurrenceRes removeRecurrenceRes = new RemoveRecurrenceRes();
        removeRecurrenceRes.decodeResult(json);
        return removeRecurrenceRes;
    }
}
