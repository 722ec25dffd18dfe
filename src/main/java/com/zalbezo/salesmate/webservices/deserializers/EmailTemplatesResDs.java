/*
 * Decodes the template list response, decoding the shared status first. On success with a Data
 * key, the array is converted into EmailTemplate objects and stored in the server's order. A
 * failed or Data-less reply leaves the list unset, so callers check getResult before using it.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.EmailTemplate;
import com.zalbezo.salesmate.webservices.reqres.EmailTemplatesRes;

import java.lang.reflect.Type;
import java.util.List;

public class EmailTemplatesResDs implements JsonDeserializer<EmailTemplatesRes> {
    @Override
    public EmailTemplatesRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        EmailTemplatesRes response = new EmailTemplatesRes();
        response.decodeResult(json);
        if (response.getResult().isSuccess() && JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
            JsonArray jArray = response.getData(json).getAsJsonArray();
            // The anonymous TypeToken preserves List<EmailTemplate> at runtime; a raw List type
            // would give untyped elements.
            Type type = new TypeToken<List<EmailTemplate>>(){}.getType();
            response.setEmailTemplateList((List<EmailTemplate>) ApiGson.getInstance().getGson().fromJson(jArray, type));
        }
        return response;
    }
}
