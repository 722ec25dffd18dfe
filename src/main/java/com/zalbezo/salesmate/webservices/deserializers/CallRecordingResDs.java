/*
 * Produces a CallRecordingRes from the call-recording response by letting the new object decode
 * its result from the raw JSON.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.CallRecordingRes;

import java.lang.reflect.Type;

public class CallRecordingResDs implements JsonDeserializer<CallRecordingRes> {

    @Override
    public CallRecordingRes deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        CallRecordingRes callRecordingRes = new CallRecordingRes();
        // No data field is parsed here; success or failure comes only from decodeResult.
        callRecordingRes.decodeResult(json);
        return callRecordingRes;
    }
}
