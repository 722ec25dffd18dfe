/*
 * Decodes only the result status of a pause-sequence response into PauseSequenceRes. No payload is
 * read here, so the response holds just what decodeResult records.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.PauseSequenceRes;

import java.lang.reflect.Type;

public class PauseSequenceResDs implements JsonDeserializer<PauseSequenceRes> {

    @Override
    public PauseSequenceRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        PauseSequenceRes pauseSequenceRes = new PauseSequenceRes();
        pauseSequenceRes.decodeResult(json);
        return pauseSequenceRes;
    }
}
