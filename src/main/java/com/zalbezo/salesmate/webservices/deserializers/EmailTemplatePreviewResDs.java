/*
 * Decodes a template preview response, where Data holds one template object rather than a list.
 * The shared status is decoded first. A successful reply with Data is then mapped to a single
 * EmailTemplate through ApiGson's Gson and stored; otherwise the template stays unset.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.EmailTemplate;
import com.zalbezo.salesmate.webservices.reqres.EmailTemplatePreviewRes;

import java.lang.reflect.Type;

public class EmailTemplatePreviewResDs implements JsonDeserializer<EmailTemplatePreviewRes> {
    @Override
    public EmailTemplatePreviewRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        EmailTemplatePreviewRes response = new EmailTemplatePreviewRes();
        response.decodeResult(json);
        if (response.getResult().isSuccess() && JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
            JsonObject jo = response.getData(json).getAsJsonObject();
            // Passing EmailTemplate.class makes that Gson use whatever adapter it has for
            // EmailTemplate.
            response.setEmailTemplate(ApiGson.getInstance().getGson().fromJson(jo, EmailTemplate.class));
        }
        return response;
    }
}
