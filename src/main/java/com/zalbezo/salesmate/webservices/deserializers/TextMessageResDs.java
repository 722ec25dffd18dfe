/*
 * Decodes a single-message response. The status is decoded first, and on success the data object
 * is mapped to a TextMessage by the Gson held by ApiGson. The result is attached to the
 * TextMessageRes, which is returned either way.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.reqres.TextMessageRes;

import java.lang.reflect.Type;

public class TextMessageResDs implements JsonDeserializer<TextMessageRes> {

    @Override
    public TextMessageRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TextMessageRes textMessageRes = new TextMessageRes();
        textMessageRes.decodeResult(json);
        if (textMessageRes.getResult().isSuccess()) {
            // On success the data must be a JSON object, or getAsJsonObject throws
            // IllegalStateException; on failure nothing is read and no message is set.
            JsonObject jsonObject = textMessageRes.getData(json).getAsJsonObject();
            textMessageRes.setTextMessage(ApiGson.getInstance().getGson().fromJson(jsonObject, TextMessage.class));
        }
        return textMessageRes;
    }
}
