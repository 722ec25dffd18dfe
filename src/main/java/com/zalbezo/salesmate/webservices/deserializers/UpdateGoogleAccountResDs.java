/*
 * Maps a JSON response onto a new UpdateGoogleAccountRes by letting the instance read its own
 * result from the element; Gson calls deserialize when this class is registered as the adapter for
 * that type.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.UpdateGoogleAccountRes;

import java.lang.reflect.Type;

/**
 * Only the result envelope is decoded; the response class has no fields of its own.
 */
public class UpdateGoogleAccountResDs implements JsonDeserializer<UpdateGoogleAccountRes> {
    @Override
    public UpdateGoogleAccountRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        UpdateGoogleAccountRes updateGoogleAccountRes = new UpdateGoogleAccountRes();
        // The whole element is passed as is, and typeOfT and context go unused.
        updateGoogleAccountRes.decodeResult(json);
        return updateGoogleAccountRes;
    }
}
