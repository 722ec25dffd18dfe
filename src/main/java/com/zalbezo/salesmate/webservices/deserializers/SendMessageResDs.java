/*
 * Builds a SendMessageRes from a messenger send reply. The result is decoded, and when it reports
 * success and the reply carries a "Data" object, the shared Gson parses that object into a
 * ChatMessage. Otherwise the chat message stays unset.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.messenger.ChatMessage;
import com.zalbezo.salesmate.webservices.reqres.messenger.SendMessageRes;

import java.lang.reflect.Type;

public class SendMessageResDs implements JsonDeserializer<SendMessageRes> {
    @Override
    public SendMessageRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        SendMessageRes messageRes = new SendMessageRes();
        // Decoding comes first because the success check reads its outcome.
        messageRes.decodeResult(json);
        if(messageRes.getResult().isSuccess()){
            JsonObject object = json.getAsJsonObject();
            if (JsonUtil.hasProperty(object,"Data")){
                JsonObject objectData = object.get("Data").getAsJsonObject();
                // The JsonObject is passed straight to Gson, with no round-trip through a string.
                ChatMessage chatMessage= ApiGson.getInstance().getGson().fromJson(objectData, ChatMessage.class);
                messageRes.setChatMessage(chatMessage);
            }
        }
        return messageRes;
    }
}
