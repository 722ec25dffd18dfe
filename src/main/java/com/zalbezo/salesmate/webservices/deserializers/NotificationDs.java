/*
 * Reads one notification: id, userId, the read flag and the creation time are copied directly,
 * while "message" is handed to the shared Gson from ApiGson to become a NotificationMessage. The
 * message may be a string holding JSON text or an embedded object, and both shapes end in the same
 * conversion.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Notification;
import com.zalbezo.salesmate.webservices.models.NotificationMessage;

import java.lang.reflect.Type;

public class NotificationDs implements JsonDeserializer<Notification> {
    @Override
    public Notification deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        Notification notification = new Notification();
        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            notification.setId(jsonObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "userId")) {
            notification.setUserId(jsonObject.get("userId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "isRead")) {
            // getAsBoolean parses string values, so "true" gives true while "yes" or 1 gives
            // false.
            notification.setRead(jsonObject.get("isRead").getAsBoolean());
        }
        if (JsonUtil.hasProperty(jsonObject, "createdAtDate")) {
            // The value comes from the "createdAtDate" key and is kept as text; no date parsing
            // happens here.
            notification.setCreatedAt(jsonObject.get("createdAtDate").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "message")) {

            // The message may arrive either as a JSON-encoded string or as an object
            if (jsonObject.get("message").isJsonPrimitive()) {
                String message = jsonObject.get("message").getAsString();
                // A string such as "{\"objectId\":\"7\"}" is parsed into an object first;
                // malformed text makes JsonParser throw, and text that parses to something other
                // than an object, such as [1], makes getAsJsonObject throw.
                JsonObject messageJsonObjs = new JsonParser().parse(message).getAsJsonObject();
                notification.setNotificationMessage(ApiGson.getInstance().getGson().fromJson(messageJsonObjs, NotificationMessage.class));
            } else {
                JsonObject messageJsonObjs = jsonObject.get("message").getAsJsonObject();
                notification.setNotificationMessage(ApiGson.getInstance().getGson().fromJson(messageJsonObjs, NotificationMessage.class));
            }
        }
        return notification;
    }
}
