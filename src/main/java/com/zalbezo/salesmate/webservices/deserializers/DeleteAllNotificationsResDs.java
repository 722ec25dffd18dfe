/*
 * Builds a DeleteAllNotificationRes from the response envelope by running decodeResult alone. No
 * data payload is read and the context goes unused, so the caller gets only the decoded result
 * status.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.DeleteAllNotificationRes;

import java.lang.reflect.Type;

public class DeleteAllNotificationsResDs implements JsonDeserializer<DeleteAllNotificationRes> {
    @Override
    public DeleteAllNotificationRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DeleteAllNotificationRes res = new DeleteAllNotificationRes();
        res.decodeResult(json);
        return res;
    }
}
