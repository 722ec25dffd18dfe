/*
 * Turns the response to removing an associated contact into a RemoveAssociatedContactRes by
 * decoding only the shared result envelope. No payload data is read, so the caller learns only
 * what decodeResult records.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.RemoveAssociatedContactRes;

import java.lang.reflect.Type;

public class RemoveAssociatedContactResDs implements JsonDeserializer<RemoveAssociatedContactRes> {

    @Override
    public RemoveAssociatedContactRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        RemoveAssociatedContactRes removeAssociatedContactRes = new RemoveAssociatedContactRes();
        removeAssociatedContactRes.decodeResult(json);
        return removeAssociatedContactRes;
    }
}
