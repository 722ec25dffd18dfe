/*
 * Maps one message-type entry onto a TextMessagesType, copying its count as an int and its result
 * as a string, each only when its key is reported present.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.TextMessagesType;

import java.lang.reflect.Type;

public class TextMessagesTypeDs implements JsonDeserializer<TextMessagesType> {

    @Override
    public TextMessagesType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();
        TextMessagesType TextMessagesType = new TextMessagesType();

        if (JsonUtil.hasProperty(jsonObject, "count")) {
            // getAsInt takes a number or a numeric string, e.g. "3" gives 3; other text throws
            // NumberFormatException.
            TextMessagesType.setCount(jsonObject.get("count").getAsInt());
        }

        if (JsonUtil.hasProperty(jsonObject, "result")) {
            TextMessagesType.setResult(jsonObject.get("result").getAsString());
        }

        return TextMessagesType;
    }

}
