/*
 * Produces a ChatMessageAssignContactRes from the response to assigning a contact, with the new
 * object decoding its own result from the raw JSON.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.ChatMessageAssignContactRes;

import java.lang.reflect.Type;

public class ChatMessageAssignContactResDs implements JsonDeserializer<ChatMessageAssignContactRes> {

    @Override
    public ChatMessageAssignContactRes deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        ChatMessageAssignContactRes chatMessageAssignContactRes = new ChatMessageAssignContactRes();
        // Only the outcome is decoded; no assigned-contact data is read by this method.
        chatMessageAssignContactRes.decodeResult(json);
        return chatMessageAssignContactRes;
    }
}
