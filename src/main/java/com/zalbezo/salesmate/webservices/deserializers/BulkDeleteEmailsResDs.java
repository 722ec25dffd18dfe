/*
 * Converts a bulk email delete response into a BulkDeleteEmailsRes that carries only the result
 * decodeResult reads from the JSON.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.BulkDeleteEmailsRes;

import java.lang.reflect.Type;

public class BulkDeleteEmailsResDs implements JsonDeserializer<BulkDeleteEmailsRes> {

    @Override
    public BulkDeleteEmailsRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        BulkDeleteEmailsRes createEmailRes = new BulkDeleteEmailsRes();
        // No other key is read, so any payload returned alongside the result is dropped, and the
        // context is never used.
        createEmailRes.decodeResult(json);
        return createEmailRes;
    }
}
