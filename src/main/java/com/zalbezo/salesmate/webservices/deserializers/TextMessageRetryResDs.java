/*
 * Decodes a retry response by reading only its result status into a TextMessageRetryRes; no data
 * payload is parsed.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.TextMessageRetryRes;

import java.lang.reflect.Type;

public class TextMessageRetryResDs implements JsonDeserializer<TextMessageRetryRes> {

    @Override
    public TextMessageRetryRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TextMessageRetryRes textMessageRes = new TextMessageRetryRes();
        textMessageRes.decodeResult(json);
        // The response is returned on success and failure alike, so callers must check getResult()
        // to tell them apart.
        return textMessageRes;
    }
}
