/*
 * Maps one conversation field change onto a TeamInboxEmailConversationFieldUpdate, copying
 * fieldName, newValue and oldValue as strings when each is present.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationFieldUpdate;

import java.lang.reflect.Type;

public class TeamInboxEmailConversationFieldUpdateDs implements JsonDeserializer<TeamInboxEmailConversationFieldUpdate> {

    @Override
    public TeamInboxEmailConversationFieldUpdate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext

            context) throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();

        TeamInboxEmailConversationFieldUpdate teamInboxEmailConversationFieldUpdate = new
                TeamInboxEmailConversationFieldUpdate();

        if (JsonUtil.hasProperty(jsonObject, "fieldName")) {
            teamInboxEmailConversationFieldUpdate.setFieldName(jsonObject.get(
                    "fieldName").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "newValue")) {
            // Values are kept as strings whatever their JSON type: a number 5 is stored as "5" and
            // a boolean true as "true", while an object value makes getAsString throw.
            teamInboxEmailConversationFieldUpdate.setNewValue(jsonObject.get(
                    "newValue").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "oldValue")) {
            teamInboxEmailConversationFieldUpdate.setOldValue(jsonObject.get(
                    "oldValue").getAsString());
        }

        return teamInboxEmailConversationFieldUpdate;
    }
}
