package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.CallViaBridgeRes;

import java.lang.reflect.Type;

/**
 * Unlike the sibling deserializers, decodeResult is never called, so the returned object carries
 * no result status from the response.
 */
public class CallViaBridgeResDs implements JsonDeserializer<CallViaBridgeRes> {

    @Override
    public CallViaBridgeRes deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        CallViaBridgeRes callViaBridgeRes = new CallViaBridgeRes();
        // Only checks that the response is a JSON object; nothing is read from it
        json.getAsJsonObject();
        return callViaBridgeRes;
    }
}
