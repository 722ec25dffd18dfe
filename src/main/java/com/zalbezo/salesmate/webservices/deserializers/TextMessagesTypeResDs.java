/*
 * Decodes a message-type list response. Once decodeResult reports success, the data array is
 * mapped to TextMessagesType items through the Gson held by ApiGson and stored on the response.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.TextMessagesType;
import com.zalbezo.salesmate.webservices.reqres.TextMessagesTypeRes;

import java.lang.reflect.Type;
import java.util.List;

public class TextMessagesTypeResDs implements JsonDeserializer<TextMessagesTypeRes> {

    @Override
    public TextMessagesTypeRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TextMessagesTypeRes TextMessagesTypeRes = new TextMessagesTypeRes();
        TextMessagesTypeRes.decodeResult(json);
        if (TextMessagesTypeRes.getResult().isSuccess()) {
            // On success the data must be an array; anything else makes getAsJsonArray throw
            // IllegalStateException.
            JsonArray jsonArray = TextMessagesTypeRes.getData(json).getAsJsonArray();
            // The anonymous TypeToken keeps the List element type that erasure would drop, so each
            // entry becomes a TextMessagesType.
            Type typeOfT1 = new TypeToken<List<TextMessagesType>>() {
            }.getType();
            List<TextMessagesType> feedDetails = ApiGson.getInstance().getGson().fromJson(jsonArray, typeOfT1);
            TextMessagesTypeRes.setTextMessagesTypes(feedDetails);
        }
        // On failure the list is never set, and the response carries only its decoded status.
        return TextMessagesTypeRes;
    }

}
