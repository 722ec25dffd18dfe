/*
 * Decodes the response to marking a conversation as prioritized and, on success, stores the
 * conversation id found under Data.id. A missing Data object or id leaves the id unset.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.messenger.MarkPrioritizedConversationRes;

import java.lang.reflect.Type;

public class MarkPrioritizedConversationResDs implements JsonDeserializer<MarkPrioritizedConversationRes> {
    @Override
    public MarkPrioritizedConversationRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        MarkPrioritizedConversationRes result = new MarkPrioritizedConversationRes();
        result.decodeResult(json);
        if (result.getResult().isSuccess()) {
            // Data is looked up on the top-level object by its key rather than through getData.
            // JsonObject keys are case-sensitive, so the key must be exactly Data with a capital
            // D.
            JsonObject jsonObject = json.getAsJsonObject();

            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                JsonObject jDataObj = jsonObject.getAsJsonObject("Data");

                if (JsonUtil.hasProperty(jDataObj, "id")) {
                    result.setConversationId(jDataObj.get("id").getAsString());
                }
            }

        }
        return result;
    }
}
