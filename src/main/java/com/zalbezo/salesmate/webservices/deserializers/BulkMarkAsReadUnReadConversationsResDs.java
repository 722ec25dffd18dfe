/*
 * Converts a bulk mark-as-read or mark-as-unread conversations response into a
 * BulkMarkAsReadUnReadConversationsRes that holds only what decodeResult reads from the JSON.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.BulkMarkAsReadUnReadConversationsRes;

import java.lang.reflect.Type;

public class BulkMarkAsReadUnReadConversationsResDs implements JsonDeserializer<BulkMarkAsReadUnReadConversationsRes> {

    @Override
    public BulkMarkAsReadUnReadConversationsRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        BulkMarkAsReadUnReadConversationsRes bulkMarkAsReadUnReadConversationsRes = new BulkMarkAsReadUnReadConversationsRes();
        // The same deserializer serves both directions, because nothing here depends on read or
        // unread; any other key in the response is ignored.
        bulkMarkAsReadUnReadConversationsRes.decodeResult(json);
        return bulkMarkAsReadUnReadConversationsRes;
    }
}
