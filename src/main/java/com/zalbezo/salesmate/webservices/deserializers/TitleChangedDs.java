/*
 * Builds a TitleChanged from a messenger socket payload. It copies title, conversation id, user
 * id, message summary and the system message creation date as plain strings. Absent keys leave the
 * field as the TitleChanged constructor set it.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.messenger.socket.TitleChanged;

import java.lang.reflect.Type;

public class TitleChangedDs implements JsonDeserializer<TitleChanged> {
    @Override
    public TitleChanged deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        TitleChanged titleChanged = new TitleChanged();
        if (JsonUtil.hasProperty(jsonObject, "title"))
            titleChanged.setTitle(jsonObject.get("title").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "conversationId"))
            titleChanged.setConversationId(jsonObject.get("conversationId").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "userId"))
            titleChanged.setUserId(jsonObject.get("userId").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "messageSummary"))
            titleChanged.setMessageSummary(jsonObject.get("messageSummary").getAsString());
        // The creation date is stored as the raw string, with no parsing or reformatting, unlike
        // the createdAt handling for timeline activities.
        if (JsonUtil.hasProperty(jsonObject, "systemMessageCreatedDate"))
            titleChanged.setSystemMessageCreatedDate(jsonObject.get("systemMessageCreatedDate").getAsString());
        return titleChanged;
    }
}
