/*
 * Produces a CloseConversationRes by decoding the result status and, on success, taking
 * conversation_id out of the Data object as a string.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.messenger.CloseConversationRes;

import java.lang.reflect.Type;

public class CloseConversationResDs implements JsonDeserializer<CloseConversationRes> {
    @Override
    public CloseConversationRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        CloseConversationRes closeConversationRes = new CloseConversationRes();
        closeConversationRes.decodeResult(json);

        // A failed result skips all payload reading, leaving the conversation id unset.
        if (closeConversationRes.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();

            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                // getAsJsonObject("Data") casts directly, so a Data value that is an array or JSON
                // null makes it throw a ClassCastException.
                JsonObject dataObject = jsonObject.getAsJsonObject("Data");

                if (JsonUtil.hasProperty(dataObject, "conversation_id")) {
                    closeConversationRes.setConversationId(dataObject.get("conversation_id").getAsString());
                }
            }
        }
        return closeConversationRes;
    }
}
