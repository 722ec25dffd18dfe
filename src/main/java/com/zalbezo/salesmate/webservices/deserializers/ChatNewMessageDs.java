/*
 * Builds a ChatNewMessage from a socket event object by copying six camelCase string keys, each
 * only when JsonUtil.hasProperty reports it, so missing keys leave the fields untouched. Every
 * value is read with getAsString, so a number such as 42 becomes the text 42, while a nested
 * object or array makes the call throw.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.messenger.socket.ChatNewMessage;

import java.lang.reflect.Type;

public class ChatNewMessageDs implements JsonDeserializer<ChatNewMessage> {
    @Override
    public ChatNewMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // No decodeResult call is made here; fields are read straight off the top-level object.
        ChatNewMessage chatNewMessage = new ChatNewMessage();
        if (JsonUtil.hasProperty(jsonObject, "conversationId")) {
            chatNewMessage.setConversationId(jsonObject.get("conversationId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "userId")) {
            chatNewMessage.setUserId(jsonObject.get("userId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "createdDate")) {
            chatNewMessage.setCreatedDate(jsonObject.get("createdDate").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "ownerUser")) {
            chatNewMessage.setOwnerUser(jsonObject.get("ownerUser").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "ownerTeam")) {
            chatNewMessage.setOwnerTeam(jsonObject.get("ownerTeam").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "conversationStatus")) {
            chatNewMessage.setConversationStatus(jsonObject.get("conversationStatus").getAsString());
        }
        return chatNewMessage;
    }
}
