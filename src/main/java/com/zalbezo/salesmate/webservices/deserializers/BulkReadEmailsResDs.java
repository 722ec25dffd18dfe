/*
 * Converts a bulk mark-emails-read response into a BulkReadEmailsRes that holds only the result
 * decodeResult reads from the JSON.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.BulkReadEmailsRes;

import java.lang.reflect.Type;

public class BulkReadEmailsResDs implements JsonDeserializer<BulkReadEmailsRes> {

    @Override
    public BulkReadEmailsRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        BulkReadEmailsRes createEmailRes = new BulkReadEmailsRes();
        // No payload is parsed beyond decodeResult, so any other key in the response is dropped.
        createEmailRes.decodeResult(json);
        return createEmailRes;
    }
}
