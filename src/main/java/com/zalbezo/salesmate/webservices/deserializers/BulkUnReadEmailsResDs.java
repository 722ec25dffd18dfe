/*
 * Converts a bulk mark-emails-unread response into a BulkUnReadEmailsRes that holds only the
 * result decodeResult reads from the JSON.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.BulkUnReadEmailsRes;

import java.lang.reflect.Type;

public class BulkUnReadEmailsResDs implements JsonDeserializer<BulkUnReadEmailsRes> {

    @Override
    public BulkUnReadEmailsRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        BulkUnReadEmailsRes createEmailRes = new BulkUnReadEmailsRes();
        // Nothing beyond decodeResult is read, so any other key in the response is dropped, and
        // the context is not used.
        createEmailRes.decodeResult(json);
        return createEmailRes;
    }
}
