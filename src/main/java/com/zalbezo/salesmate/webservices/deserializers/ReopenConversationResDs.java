/*
 * Turns a reopen-conversation response into a ReopenConversationRes. Once the decoded envelope
 * reports success, the "conversation_id" inside the "Data" object is stored as the conversation
 * id.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.messenger.ReopenConversationRes;

import java.lang.reflect.Type;

public class ReopenConversationResDs implements JsonDeserializer<ReopenConversationRes> {
    @Override
    public ReopenConversationRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ReopenConversationRes reopenConversationRes = new ReopenConversationRes();
        reopenConversationRes.decodeResult(json);

        if (reopenConversationRes.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                // The outer object is replaced by "Data", which must be an object; e.g.
                // {"Data":{"conversation_id":"c1"}} sets the id to "c1". Any other shape for
                // "Data" makes getAsJsonObject throw.
                jsonObject = jsonObject.getAsJsonObject("Data");
                if (JsonUtil.hasProperty(jsonObject, "conversation_id")) {
                    reopenConversationRes.setConversationId(jsonObject.get("conversation_id").getAsString());
                }
            }
        }

        return reopenConversationRes;
    }
}
