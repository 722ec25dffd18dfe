/*
 * Builds a ChatConversation from one JSON object by copying each optional key onto a new model.
 * Absent keys leave their fields as the model starts them. The identifier comes from "id", or from
 * "conversationId" when "id" is missing. Plain strings and flags are read directly. The two
 * message metadata objects and the reader-id list go through the shared Gson from ApiGson. The
 * status string is mapped to a ConversationsType. Each key is read on its own, so their order does
 * not matter except that "id" overrides "conversationId".
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.LastMessageMetaData;
import com.zalbezo.salesmate.webservices.models.messenger.ChatConversation;
import com.zalbezo.salesmate.webservices.models.messenger.ConversationsType;

import java.lang.reflect.Type;
import java.util.List;

public class ChatConversationDs implements JsonDeserializer<ChatConversation> {

    @Override
    public ChatConversation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ChatConversation chatConversation = new ChatConversation();
        JsonObject jsonObject = json.getAsJsonObject();

        // When both keys are present, "id" wins and "conversationId" is ignored.
        if (JsonUtil.hasProperty(jsonObject, "id")) {
            chatConversation.setId(jsonObject.get("id").getAsString());
        } else if (JsonUtil.hasProperty(jsonObject, "conversationId")) {
            chatConversation.setId(jsonObject.get("conversationId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "contactHasRead")) {
            // getAsBoolean reads a JSON true or false; Gson also parses a string such as "true"
            // this way.
            chatConversation.setContactHasRead(jsonObject.get("contactHasRead").getAsBoolean());
        }
        if (JsonUtil.hasProperty(jsonObject, "createdDate")) {
            chatConversation.setCreatedDate(jsonObject.get("createdDate").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "email")) {
            chatConversation.setEmail(jsonObject.get("email").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "id")) {
            chatConversation.setId(jsonObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "title")) {
            chatConversation.setTitle(jsonObject.get("title").getAsString());
        }
        // The nested object is decoded into a LastMessageMetaData by the shared Gson, so that
        // Gson's handling of the type sets its fields.
        if (JsonUtil.hasProperty(jsonObject, "lastMessageMetadata")) {
            JsonObject lastMessageMetaObject = jsonObject.get("lastMessageMetadata").getAsJsonObject();
            LastMessageMetaData lastMessageMetaData = ApiGson.getInstance().getGson().
                    fromJson(lastMessageMetaObject, LastMessageMetaData.class);
            chatConversation.setLastMessageMetaData(lastMessageMetaData);
        }
        // The mention metadata uses the same LastMessageMetaData model but is stored through a
        // separate setter, so the two never overwrite each other.
        if (JsonUtil.hasProperty(jsonObject, "lastMentionedMessageMetadata")) {
            JsonObject lastMentionedMessageMetadata = jsonObject.get("lastMentionedMessageMetadata").getAsJsonObject();
            LastMessageMetaData lastMessageMetaData = ApiGson.getInstance().getGson().
                    fromJson(lastMentionedMessageMetadata, LastMessageMetaData.class);
            chatConversation.setLastMentionMessageMetaData(lastMessageMetaData);
        }
        if (JsonUtil.hasProperty(jsonObject, "lastModifiedDate")) {
            chatConversation.setLastModifiedDate(jsonObject.get("lastModifiedDate").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "lastMentionedDate")) {
            chatConversation.setLastMentionedDate(jsonObject.get("lastMentionedDate").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "linkName")) {
            chatConversation.setLinkName(jsonObject.get("linkName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "name")) {
            chatConversation.setName(jsonObject.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "name")) {
            chatConversation.setName(jsonObject.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "contactId")) {
            // getAsString also accepts a JSON number and returns its text, so a contactId of 42 is
            // stored as "42".
            chatConversation.setContactId(jsonObject.get("contactId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "ownerUser")) {
            chatConversation.setOwnerUser(jsonObject.get("ownerUser").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "ownerTeam")) {
            chatConversation.setOwnerTeam(jsonObject.get("ownerTeam").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "sessionId")) {
            chatConversation.setSessionId(jsonObject.get("sessionId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "status")) {
            // The raw status string is not stored; only the ConversationsType returned by
            // findEnumFromValue reaches the model.
            chatConversation.setStatus(ConversationsType.findEnumFromValue(jsonObject.get("status").getAsString()));
        }
        if (JsonUtil.hasProperty(jsonObject, "uniqueId")) {
            chatConversation.setUniqueId(jsonObject.get("uniqueId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "userIdsConversationReadBy")) {
            JsonArray jsArray = jsonObject.get("userIdsConversationReadBy").getAsJsonArray();
            // The TypeToken keeps List<Integer> at runtime, so an array such as [3,8] becomes a
            // list of two Integers.
            Type listStringType = new TypeToken<List<Integer>>() {
            }.getType();
            List<Integer> listString = (List<Integer>) ApiGson.getInstance().getGson().fromJson(jsArray, listStringType);
            chatConversation.setUserIdsConversationReadBy(listString);
        }
        if (JsonUtil.hasProperty(jsonObject, "workspace_id")) {
            // This key is snake_case, unlike the other camelCase keys, and must be matched
            // exactly.
            chatConversation.setWorkspace_id(jsonObject.get("workspace_id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "isPrioritized")) {
            // The JSON key is "isPrioritized", while the model setter is setPrioritized.
            chatConversation.setPrioritized(jsonObject.get("isPrioritized").getAsBoolean());
        }
        if (JsonUtil.hasProperty(jsonObject, "waitingSince")) {
            chatConversation.setWaitingSince(jsonObject.get("waitingSince").getAsString());
        }
        return chatConversation;
    }
}
