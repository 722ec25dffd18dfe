/*
 * Builds a DeleteDealRes by calling decodeResult on the response envelope. No payload is
 * extracted, so the returned object carries only what that decoding sets.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.DeleteDealRes;

import java.lang.reflect.Type;

public class DeleteDealResDs implements JsonDeserializer<DeleteDealRes> {

    @Override
    public DeleteDealRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DeleteDealRes res = new DeleteDealRes();
        res.decodeResult(json);
        return res;
    }
}
