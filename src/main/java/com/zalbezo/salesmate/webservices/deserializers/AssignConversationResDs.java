/*
 * On a successful assign-conversation response, maps the whole "Data" object onto a
 * ChatConversation through the shared ApiGson instance and stores it on the response. On failure,
 * or without Data, no conversation is set.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.messenger.ChatConversation;
import com.zalbezo.salesmate.webservices.reqres.messenger.AssignConversationRes;

import java.lang.reflect.Type;

public class AssignConversationResDs implements JsonDeserializer<AssignConversationRes> {

    @Override
    public AssignConversationRes deserialize(JsonElement json, Type typeOfT,
                                             JsonDeserializationContext context) throws JsonParseException {

        AssignConversationRes baseRes = new AssignConversationRes();
        baseRes.decodeResult(json);
        if (baseRes.getResult().isSuccess()) {
            JsonObject dataObj = json.getAsJsonObject();
            if (JsonUtil.hasProperty(dataObj, "Data")) {
                // Data is read straight from the root object rather than through getData, so it
                // must be a JSON object here. Gson's JsonObject.getAsJsonObject casts the member
                // and throws ClassCastException for an array or primitive.
                JsonObject conversationObj = dataObj.getAsJsonObject("Data");
                ChatConversation chatConversation = ApiGson.getInstance().getGson().fromJson(conversationObj, ChatConversation.class);
                baseRes.setChatConversation(chatConversation);
            }
        }

        return baseRes;
    }

}
