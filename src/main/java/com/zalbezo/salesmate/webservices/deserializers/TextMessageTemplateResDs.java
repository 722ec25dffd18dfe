/*
 * Decodes a single-template response. After the status is decoded, a successful reply's data
 * object is mapped to a TextMessageTemplate through the Gson held by ApiGson and stored on the
 * response.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.TextMessageTemplate;
import com.zalbezo.salesmate.webservices.reqres.TextMessageTemplateRes;

import java.lang.reflect.Type;

public class TextMessageTemplateResDs implements JsonDeserializer<TextMessageTemplateRes> {

    @Override
    public TextMessageTemplateRes deserialize(JsonElement json, Type typeOfT,
                                              JsonDeserializationContext context) throws JsonParseException {

        TextMessageTemplateRes TextMessageTemplateRes = new TextMessageTemplateRes();
        TextMessageTemplateRes.decodeResult(json);
        if (TextMessageTemplateRes.getResult().isSuccess()) {

            // On success the data must be a JSON object, or getAsJsonObject throws
            // IllegalStateException.
            JsonObject jsonObject = TextMessageTemplateRes.getData(json).getAsJsonObject();
            // The token names a non-generic class, so it resolves to the same Type as
            // TextMessageTemplate.class.
            Type type = new TypeToken<TextMessageTemplate>() {
            }.getType();
            TextMessageTemplate TextMessageTemplate = ApiGson.getInstance().getGson().fromJson(jsonObject, type);
            TextMessageTemplateRes.setTextMessageTemplate(TextMessageTemplate);
        }

        // The response is returned even on failure, with no template set, so callers must check
        // its result first.
        return TextMessageTemplateRes;
    }
}
