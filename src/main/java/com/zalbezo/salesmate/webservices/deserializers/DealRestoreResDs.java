/*
 * Decodes only the envelope result of a deal-restore response into a DealRestoreRes. No payload
 * fields are read from the JSON, so callers see just the decoded result status and nothing else.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.DealRestoreRes;

import java.lang.reflect.Type;

/**
 * The type Deal restore res ds.
 */
public class DealRestoreResDs implements JsonDeserializer<DealRestoreRes> {

    @Override
    public DealRestoreRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        DealRestoreRes dealRestoreRes = new DealRestoreRes();
        dealRestoreRes.decodeResult(json);
        return dealRestoreRes;
    }
}
