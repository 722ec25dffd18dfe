/*
 * Turns an update-task API reply into an UpdateTaskRes by creating an empty response and letting
 * its own decodeResult read the JSON; this class parses no extra fields.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.UpdateTaskRes;

import java.lang.reflect.Type;

public class UpdateTaskResDs implements JsonDeserializer<UpdateTaskRes> {
    @Override
    public UpdateTaskRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        UpdateTaskRes updateTaskRes = new UpdateTaskRes();
        // The Gson type and context arguments are unused; the element Gson supplied is handed over
        // unchanged.
        updateTaskRes.decodeResult(json);
        return updateTaskRes;
    }
}
