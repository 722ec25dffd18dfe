/*
 * Converts a bulk move-to-folder email response into a BulkEmailMoveToFolderRes that holds only
 * what decodeResult reads from the JSON.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.BulkEmailMoveToFolderRes;

import java.lang.reflect.Type;

public class BulkEmailMoveToFolderResDs implements JsonDeserializer<BulkEmailMoveToFolderRes> {

    @Override
    public BulkEmailMoveToFolderRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        BulkEmailMoveToFolderRes bulkEmailMoveToFolderRes = new BulkEmailMoveToFolderRes();
        // No other key in the response is read, so anything beyond the decoded result is dropped,
        // and the context argument goes unused.
        bulkEmailMoveToFolderRes.decodeResult(json);
        return bulkEmailMoveToFolderRes;
    }
}
