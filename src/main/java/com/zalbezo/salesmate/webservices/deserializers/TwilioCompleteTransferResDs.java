package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.TwilioCompleteTransferRes;

import java.lang.reflect.Type;

/**
 * Only the result envelope is decoded; the response class has no fields of its own.
 */
public class TwilioCompleteTransferResDs implements JsonDeserializer<TwilioCompleteTransferRes> {
    @Override
    public TwilioCompleteTransferRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TwilioCompleteTransferRes twilioCompleteTransferRes = new TwilioCompleteTransferRes();
        twilioCompleteTransferRes.decodeResult(json);
        return twilioCompleteTransferRes;
    }
}
