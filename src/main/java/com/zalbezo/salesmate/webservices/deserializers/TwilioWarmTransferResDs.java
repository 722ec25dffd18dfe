package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.TwilioWarmTransferRes;

import java.lang.reflect.Type;

/**
 * Only the result envelope is decoded; the response class has no fields of its own.
 */
public class TwilioWarmTransferResDs implements JsonDeserializer<TwilioWarmTransferRes> {
    @Override
    public TwilioWarmTransferRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TwilioWarmTransferRes twilioWarmTransferRes = new TwilioWarmTransferRes();
        twilioWarmTransferRes.decodeResult(json);
        return twilioWarmTransferRes;
    }
}
