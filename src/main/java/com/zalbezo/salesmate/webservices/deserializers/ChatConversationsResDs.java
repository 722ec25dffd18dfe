/*
 * Turns a conversation list response into a ChatConversationsRes. The result is decoded first, and
 * only on success is the data read as a JSON array. The shared Gson from ApiGson converts that
 * array into ChatConversation objects, so its handling of that type shapes each element.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.messenger.ChatConversation;
import com.zalbezo.salesmate.webservices.reqres.ChatConversationsRes;

import java.lang.reflect.Type;
import java.util.List;

public class ChatConversationsResDs implements JsonDeserializer<ChatConversationsRes> {

    @Override
    public ChatConversationsRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ChatConversationsRes chatConversationsRes = new ChatConversationsRes();
        chatConversationsRes.decodeResult(json);
        // A failed response returns with no conversation list set.
        if (chatConversationsRes.getResult().isSuccess()) {
            // getAsJsonArray throws IllegalStateException if the successful payload is not an
            // array.
            JsonArray jsonData = chatConversationsRes.getData(json).getAsJsonArray();
            // The TypeToken keeps List<ChatConversation> at runtime so Gson knows what each
            // element becomes.
            Type listType = new TypeToken<List<ChatConversation>>() {
            }.getType();
            List<ChatConversation> chatConversationList = ApiGson.getInstance().getGson().fromJson(jsonData, listType);
            chatConversationsRes.setChatConversations(chatConversationList);
        }
        return chatConversationsRes;
    }
}
