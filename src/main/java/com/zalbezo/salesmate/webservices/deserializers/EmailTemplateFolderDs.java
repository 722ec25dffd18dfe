/*
 * Builds an EmailTemplateFolder from one JSON object. Id, name and description are copied as
 * strings, the system flag as a boolean and the template count as an int. Every key is optional,
 * and one that JsonUtil.hasProperty does not report leaves the model's default in place.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.EmailTemplateFolder;

import java.lang.reflect.Type;

public class EmailTemplateFolderDs implements JsonDeserializer<EmailTemplateFolder> {
    @Override
    public EmailTemplateFolder deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        EmailTemplateFolder emailtag = new EmailTemplateFolder();
        final JsonObject jObj = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jObj, "id")) {
            emailtag.setId(jObj.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jObj, "name")) {
            emailtag.setName(jObj.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(jObj, "description")) {
            emailtag.setDescription(jObj.get("description").getAsString());
        }
        if (JsonUtil.hasProperty(jObj, "isSystem")) {
            emailtag.setSystem(jObj.get("isSystem").getAsBoolean());
        }
        if (JsonUtil.hasProperty(jObj, "templateCount")) {
            // getAsInt also parses numeric strings, so "5" gives 5, while a non-numeric value
            // throws a NumberFormatException out of deserialize.
            emailtag.setTemplateCount(jObj.get("templateCount").getAsInt());
        }
        return emailtag;
    }
}
