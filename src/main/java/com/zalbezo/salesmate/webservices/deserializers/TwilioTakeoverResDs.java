package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.TwilioTakeoverRes;

import java.lang.reflect.Type;

/**
 * Only the result envelope is decoded; the response class has no fields of its own.
 */
public class TwilioTakeoverResDs implements JsonDeserializer<TwilioTakeoverRes> {
    @Override
    public TwilioTakeoverRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TwilioTakeoverRes twilioTakeoverRes = new TwilioTakeoverRes();
        twilioTakeoverRes.decodeResult(json);
        return twilioTakeoverRes;
    }
}
