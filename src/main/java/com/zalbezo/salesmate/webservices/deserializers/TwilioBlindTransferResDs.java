/*
 * Parses the blind-transfer response, which carries only the result status decoded by decodeResult
 * and no payload fields.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.TwilioBlindTransferRes;

import java.lang.reflect.Type;

public class TwilioBlindTransferResDs implements JsonDeserializer<TwilioBlindTransferRes> {
    @Override
    public TwilioBlindTransferRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TwilioBlindTransferRes blindTransferRes = new TwilioBlindTransferRes();
        // Nothing beyond the status is read, so success or failure is the only information this
        // response carries.
        blindTransferRes.decodeResult(json);
        return blindTransferRes;
    }
}
