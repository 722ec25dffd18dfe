/*
 * Builds a MessageBlockTextRes from one text block object, copying id, text, is_draft and
 * ordered_no when each key is present. Unlike the file and image blocks, it has no nested
 * attachment object and reads no message_id.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockTextRes;

import java.lang.reflect.Type;

public class MessageBlockTextResDs implements JsonDeserializer<MessageBlockTextRes> {
    @Override
    public MessageBlockTextRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        MessageBlockTextRes messageBlockTextRes = new MessageBlockTextRes();
        JsonObject jsonObject = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jsonObject, "id")) {
            messageBlockTextRes.setId(jsonObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "text")) {
            // getAsString on a JSON null throws UnsupportedOperationException, so a text key sent
            // as null fails the whole parse unless hasProperty filters it out.
            messageBlockTextRes.setText(jsonObject.get("text").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "is_draft")) {
            messageBlockTextRes.setDraft(jsonObject.get("is_draft").getAsBoolean());
        }
        if (JsonUtil.hasProperty(jsonObject, "ordered_no")) {
            messageBlockTextRes.setOrderedNo(jsonObject.get("ordered_no").getAsInt());
        }

        return messageBlockTextRes;
    }
}
