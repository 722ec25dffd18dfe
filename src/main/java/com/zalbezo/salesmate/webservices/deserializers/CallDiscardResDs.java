/*
 * Produces a CallDiscardRes from the call-discard response, with the response object decoding its
 * own result from the JSON.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.CallDiscardRes;

import java.lang.reflect.Type;

public class CallDiscardResDs implements JsonDeserializer<CallDiscardRes> {

    @Override
    public CallDiscardRes deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        CallDiscardRes callDiscardRes = new CallDiscardRes();
        // Nothing beyond the result is read, so the returned object carries only that outcome.
        callDiscardRes.decodeResult(json);
        return callDiscardRes;
    }
}
