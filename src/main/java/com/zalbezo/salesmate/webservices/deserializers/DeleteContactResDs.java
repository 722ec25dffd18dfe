/*
 * Decodes the response envelope into a DeleteContactRes through decodeResult and returns it as is.
 * No payload fields are parsed, and the type and context arguments are not used.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.DeleteContactRes;

import java.lang.reflect.Type;

public class DeleteContactResDs implements JsonDeserializer<DeleteContactRes> {

    @Override
    public DeleteContactRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        DeleteContactRes res = new DeleteContactRes();
        res.decodeResult(json);
        return res;
    }
}
