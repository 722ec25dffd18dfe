/*
 * Decodes only the result part of the envelope into a new DeleteEmailRes. The response's data, if
 * any, is left unread, and the Gson context is not consulted.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.DeleteEmailRes;

import java.lang.reflect.Type;

public class DeleteEmailResDs implements JsonDeserializer<DeleteEmailRes> {

    @Override
    public DeleteEmailRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DeleteEmailRes res = new DeleteEmailRes();
        res.decodeResult(json);
        return res;
    }
}
