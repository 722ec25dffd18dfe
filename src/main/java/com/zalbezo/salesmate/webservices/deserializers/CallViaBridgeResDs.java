/*
 * Produces a CallViaBridgeRes from the bridge-call response by having the new object decode its
 * result from the raw JSON.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.CallViaBridgeRes;

import java.lang.reflect.Type;

public class CallViaBridgeResDs implements JsonDeserializer<CallViaBridgeRes> {

    @Override
    public CallViaBridgeRes deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        CallViaBridgeRes callViaBridgeRes = new CallViaBridgeRes();
        // The returned object holds only what decodeResult extracts; this method reads no other
        // key.
        callViaBridgeRes.decodeResult(json);
        return callViaBridgeRes;
    }
}
