/*
 * Turns the response envelope into a DeleteNotificationRes with decodeResult and nothing else. The
 * data section and the context argument are both ignored, leaving just the decoded result status.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.DeleteNotificationRes;

import java.lang.reflect.Type;

public class DeleteNotificationsResDs implements JsonDeserializer<DeleteNotificationRes> {
    @Override
    public DeleteNotificationRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DeleteNotificationRes res = new DeleteNotificationRes();
        res.decodeResult(json);

        return res;
    }
}
