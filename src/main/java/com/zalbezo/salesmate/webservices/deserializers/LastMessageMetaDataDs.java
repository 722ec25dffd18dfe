/*
 * Builds a LastMessageMetaData from one JSON object by copying the id, messageSummary, messageType
 * and userId keys into their setters, each only when JsonUtil reports that key present, so absent
 * keys leave the model's defaults in place.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.LastMessageMetaData;

import java.lang.reflect.Type;

public class LastMessageMetaDataDs implements JsonDeserializer<LastMessageMetaData> {
    @Override
    public LastMessageMetaData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        LastMessageMetaData lastMessageMetaData = new LastMessageMetaData();
        // getAsJsonObject throws IllegalStateException when the element is an array or a primitive
        // rather than an object.
        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            lastMessageMetaData.setId(jsonObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "messageSummary")) {
            lastMessageMetaData.setMessageSummary(jsonObject.get("messageSummary").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "messageType")) {
            // findEnumFromValue turns the raw text into an enum constant, and that method decides
            // what unmatched text yields.
            lastMessageMetaData.setMessageType(LastMessageMetaData.ChatMessageType.findEnumFromValue(jsonObject.get("messageType").getAsString()));
        }

        if (JsonUtil.hasProperty(jsonObject, "userId")) {
            lastMessageMetaData.setUserId(jsonObject.get("userId").getAsString());
        }

        return lastMessageMetaData;
    }
}
