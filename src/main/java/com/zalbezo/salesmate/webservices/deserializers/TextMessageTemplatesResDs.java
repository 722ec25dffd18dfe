/*
 * Decodes a template-list response. Its status is decoded, then the data array is mapped to a list
 * of TextMessageTemplate through the Gson held by ApiGson.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.TextMessageTemplate;
import com.zalbezo.salesmate.webservices.reqres.TextMessageTemplatesRes;

import java.lang.reflect.Type;
import java.util.List;

public class TextMessageTemplatesResDs implements JsonDeserializer<TextMessageTemplatesRes> {

    @Override
    public TextMessageTemplatesRes deserialize(JsonElement json, Type typeOfT,
                                               JsonDeserializationContext context) throws JsonParseException {

        TextMessageTemplatesRes TextMessageTemplatesRes = new TextMessageTemplatesRes();
        TextMessageTemplatesRes.decodeResult(json);
        // The array is read without consulting getResult(), so getData must yield an array for
        // every reply, or getAsJsonArray throws IllegalStateException.
        JsonArray jsonArray = TextMessageTemplatesRes.getData(json).getAsJsonArray();
        // The TypeToken keeps the element type at runtime, so entries become TextMessageTemplate
        // objects rather than maps.
        Type typeOfT1 = new TypeToken<List<TextMessageTemplate>>() {
        }.getType();
        List<TextMessageTemplate> TextMessageTemplates = ApiGson.getInstance().getGson().fromJson(jsonArray, typeOfT1);
        // An empty array yields an empty list, not null.
        TextMessageTemplatesRes.setTextMessageTemplates(TextMessageTemplates);
        return TextMessageTemplatesRes;
    }
}
