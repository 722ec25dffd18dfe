/*
 * Decodes the template-folder list response, where decodeResult sets the shared status. When it
 * reports success and the reply has Data, that value is read as an array and mapped to
 * EmailTemplateFolder objects through ApiGson's Gson. Unlike the email folder list, no filtering
 * or sorting is applied, so the server's order is kept.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.EmailTemplateFolder;
import com.zalbezo.salesmate.webservices.reqres.EmailTemplateFolderRes;

import java.lang.reflect.Type;
import java.util.List;

public class EmailTemplateFolderResDs implements JsonDeserializer<EmailTemplateFolderRes> {
    @Override
    public EmailTemplateFolderRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        EmailTemplateFolderRes response = new EmailTemplateFolderRes();
        response.decodeResult(json);
        if (response.getResult().isSuccess() && JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
            // getAsJsonArray throws if Data is not an array.
            JsonArray jArray = response.getData(json).getAsJsonArray();
            Type type = new TypeToken<List<EmailTemplateFolder>>(){}.getType();
            response.setEmailTemplateFolderList((List<EmailTemplateFolder>) ApiGson.getInstance().getGson().fromJson(jArray, type));
        }
        return response;
    }
}
