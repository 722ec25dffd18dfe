/*
 * Decodes only the success or failure status of a delete response. The body is never read beyond
 * what decodeResult takes from it, so the returned object carries just that result.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonParseException;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.zalbezo.salesmate.webservices.reqres.TextMessageDeleteRes;

import java.lang.reflect.Type;

public class TextMessageDeleteResDs implements JsonDeserializer<TextMessageDeleteRes> {

    @Override
    public TextMessageDeleteRes deserialize(final JsonElement json, final Type typeOfT,
                                            final JsonDeserializationContext context) throws JsonParseException {

        final TextMessageDeleteRes textMessageDeleteRes = new TextMessageDeleteRes();
        // No data payload is parsed here, whether or not the result reports success.
        textMessageDeleteRes.decodeResult(json);
        return textMessageDeleteRes;
    }
}
