/*
 * Decodes a resend response into a TextMessagesReSendRes by reading only its result status; any
 * data payload is left unparsed.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.TextMessagesReSendRes;

import java.lang.reflect.Type;

public class TextMessagesReSendResDs implements JsonDeserializer<TextMessagesReSendRes> {

    @Override
    public TextMessagesReSendRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        TextMessagesReSendRes textMessageRes = new TextMessagesReSendRes();
        textMessageRes.decodeResult(json);

        // The response is returned whatever the status, so callers must check getResult() to tell
        // success from failure.
        return textMessageRes;
    }

}
