/*
 * Maps a JSON response onto a new UpdateNotificationPreferenceRes; only its result is read,
 * through the instance's own decodeResult, so any other keys in the body are not looked at here.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.UpdateNotificationPreferenceRes;

import java.lang.reflect.Type;

/**
 * Only the result envelope is decoded; the response class has no fields of its own.
 */
public class UpdateNotificationPreferenceResDs implements JsonDeserializer<UpdateNotificationPreferenceRes> {
    @Override
    public UpdateNotificationPreferenceRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A fresh object per call, so no state carries over from an earlier response.
        UpdateNotificationPreferenceRes updateNotificationPreferenceRes = new UpdateNotificationPreferenceRes();
        updateNotificationPreferenceRes.decodeResult(json);
        return updateNotificationPreferenceRes;
    }
}
