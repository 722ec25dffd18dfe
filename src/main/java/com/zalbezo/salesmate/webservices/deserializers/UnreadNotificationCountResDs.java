package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.UnreadNotificationCountRes;

import java.lang.reflect.Type;

/**
 * On success the number of unread notifications is read from the top-level "Data" key, as in
 * MessengerOpenConversationCountResDs; it stays 0 when absent.
 */
public class UnreadNotificationCountResDs implements JsonDeserializer<UnreadNotificationCountRes> {
    @Override
    public UnreadNotificationCountRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        UnreadNotificationCountRes unreadNotificationCountRes = new UnreadNotificationCountRes();
        unreadNotificationCountRes.decodeResult(json);
        if (unreadNotificationCountRes.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                unreadNotificationCountRes.setUnreadCount(jsonObject.get("Data").getAsInt());
            }
        }
        return unreadNotificationCountRes;
    }
}
