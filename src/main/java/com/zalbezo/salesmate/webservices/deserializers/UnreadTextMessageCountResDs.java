package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.UnreadTextMessageCountRes;

import java.lang.reflect.Type;

/**
 * On success the number of unread text messages is read from the top-level "Data" key, as in
 * MessengerOpenConversationCountResDs; it stays 0 when absent.
 */
public class UnreadTextMessageCountResDs implements JsonDeserializer<UnreadTextMessageCountRes> {
    @Override
    public UnreadTextMessageCountRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        UnreadTextMessageCountRes unreadTextMessageCountRes = new UnreadTextMessageCountRes();
        unreadTextMessageCountRes.decodeResult(json);
        if (unreadTextMessageCountRes.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                unreadTextMessageCountRes.setUnreadCount(jsonObject.get("Data").getAsInt());
            }
        }
        return unreadTextMessageCountRes;
    }
}
