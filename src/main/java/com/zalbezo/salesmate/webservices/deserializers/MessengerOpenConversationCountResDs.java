/*
 * Reads the open conversation count into MessengerOpenConversationCountRes once decodeResult
 * reports success; otherwise the count is left at its default.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.MessengerOpenConversationCountRes;

import java.lang.reflect.Type;

public class MessengerOpenConversationCountResDs implements JsonDeserializer<MessengerOpenConversationCountRes> {
    @Override
    public MessengerOpenConversationCountRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        MessengerOpenConversationCountRes messengerOpenConversationCountRes = new MessengerOpenConversationCountRes();
        messengerOpenConversationCountRes.decodeResult(json);

        if (messengerOpenConversationCountRes.getResult().isSuccess()) {
            // The count is read from the Data key of the top-level object itself, not through
            // getData as the other response deserializers here do.
            JsonObject dataObject = json.getAsJsonObject();

            if (JsonUtil.hasProperty(dataObject, "Data")) {
                // getAsInt needs a number or a numeric string; for example, 7 and "7" both give 7.
                messengerOpenConversationCountRes.setCount(dataObject.get("Data").getAsInt());
            }

        }
        return messengerOpenConversationCountRes;
    }

}
