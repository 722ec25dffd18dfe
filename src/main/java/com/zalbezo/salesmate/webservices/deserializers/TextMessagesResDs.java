/*
 * Decodes a message-list response whose data comes in two shapes. After decodeResult reports
 * success, the list is taken from the "rows" array of a data object or from a data array directly.
 * It is then mapped to TextMessage items by the Gson held by ApiGson.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.reqres.TextMessagesRes;

import java.lang.reflect.Type;
import java.util.List;

public class TextMessagesResDs implements JsonDeserializer<TextMessagesRes> {

    @Override
    public TextMessagesRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TextMessagesRes textMessagesRes = new TextMessagesRes();
        textMessagesRes.decodeResult(json);
        if (textMessagesRes.getResult().isSuccess()) {
            JsonArray jsonArray = null;
            // data is either an object with a "rows" array or the array itself
            JsonElement jsonElement = textMessagesRes.getData(json);
            // An object without "rows", or data that is neither object nor array, leaves jsonArray
            // null, e.g. {"count":0} sets no list.
            if (jsonElement.isJsonObject()) {
                JsonObject jsonObject = textMessagesRes.getData(json).getAsJsonObject();
                if (JsonUtil.hasProperty(jsonObject, "rows")) {
                    jsonArray = jsonObject.get("rows").getAsJsonArray();
                }
            } else if (jsonElement.isJsonArray()) {
                jsonArray = textMessagesRes.getData(json).getAsJsonArray();
            }
            // The null check lets a reply without a list finish without error, leaving the
            // messages unset.
            if (jsonArray != null) {
                // The TypeToken keeps the element type at runtime, so each entry is built as a
                // TextMessage.
                Type typeOfT1 = new TypeToken<List<TextMessage>>() {
                }.getType();
                List<TextMessage> textMessages = ApiGson.getInstance().getGson().fromJson(jsonArray, typeOfT1);
                textMessagesRes.setTextMessages(textMessages);
            }
        }
        return textMessagesRes;
    }

}
