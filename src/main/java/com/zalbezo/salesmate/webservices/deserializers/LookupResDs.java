/*
 * Builds a LookupRes by decoding the response result and, only when that result reports success,
 * keeping the full response text. No individual fields are parsed here.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.LookupRes;

import java.lang.reflect.Type;

public class LookupResDs implements JsonDeserializer<LookupRes> {
    @Override
    public LookupRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        LookupRes lookupRes = new LookupRes();
        lookupRes.decodeResult(json);
        if (lookupRes.getResult().isSuccess()) {
            lookupRes.setJsonString(json.toString());
        }
        return lookupRes;
    }
}
