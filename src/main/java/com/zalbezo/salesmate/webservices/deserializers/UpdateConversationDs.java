package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.messenger.socket.UpdateConversation;

import java.lang.reflect.Type;

/**
 * Maps the "data" object of a conversation status socket payload. Like TitleChangedDs it reads the
 * "conversationId" key; the id stays null when the key is absent.
 */
public class UpdateConversationDs implements JsonDeserializer<UpdateConversation> {
    @Override
    public UpdateConversation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        UpdateConversation updateConversation = new UpdateConversation();
        if (JsonUtil.hasProperty(jsonObject, "conversationId"))
            updateConversation.setConversationId(jsonObject.get("conversationId").getAsString());
        return updateConversation;
    }
}
