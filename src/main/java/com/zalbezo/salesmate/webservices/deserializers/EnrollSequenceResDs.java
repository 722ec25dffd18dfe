/*
 * Decodes a reply whose only content used is the shared result status set by decodeResult. Any
 * Data in the payload is ignored, so callers learn only whether the request succeeded.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.EnrollSequenceRes;

import java.lang.reflect.Type;

public class EnrollSequenceResDs implements JsonDeserializer<EnrollSequenceRes> {
    @Override
    public EnrollSequenceRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        EnrollSequenceRes response = new EnrollSequenceRes();
        response.decodeResult(json);
        return response;
    }
}
