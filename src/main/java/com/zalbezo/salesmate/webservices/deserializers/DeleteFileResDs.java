/*
 * Creates a DeleteFileRes and fills it solely through decodeResult on the incoming element. No
 * data payload is parsed, so the caller learns only the outcome of the delete.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.DeleteFileRes;

import java.lang.reflect.Type;

public class DeleteFileResDs implements JsonDeserializer<DeleteFileRes> {

    @Override
    public DeleteFileRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DeleteFileRes res = new DeleteFileRes();
        res.decodeResult(json);
        return res;
    }
}
