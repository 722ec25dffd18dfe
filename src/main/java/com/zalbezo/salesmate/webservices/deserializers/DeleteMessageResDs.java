/*
 * Builds a DeleteMessageRes from the response envelope. On success, it attaches the ChatMessage
 * carried under the root "Data" key.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.messenger.ChatMessage;
import com.zalbezo.salesmate.webservices.reqres.messenger.DeleteMessageRes;

import java.lang.reflect.Type;

public class DeleteMessageResDs implements JsonDeserializer<DeleteMessageRes> {
    @Override
    public DeleteMessageRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DeleteMessageRes res = new DeleteMessageRes();
        res.decodeResult(json);
        if (res.getResult().isSuccess()) {
            // Data is read straight from the root object rather than through getData. A missing
            // key leaves the chat message unset instead of failing.
            JsonObject root = json.getAsJsonObject();
            if (JsonUtil.hasProperty(root, "Data")) {
                JsonObject data = root.get("Data").getAsJsonObject();
                // The shared ApiGson instance, not the supplied context, maps the object, so its
                // registered adapters decide how ChatMessage is read. A Data value that is not an
                // object throws at getAsJsonObject.
                ChatMessage chatMessage = ApiGson.getInstance().getGson().fromJson(data, ChatMessage.class);
                res.setChatMessage(chatMessage);
            }
        }
        return res;
    }
}
