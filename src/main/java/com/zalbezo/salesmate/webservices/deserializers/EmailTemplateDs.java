/*
 * Builds an EmailTemplate from one JSON object, copying each optional key to its setter so that
 * absent keys leave the model's defaults. Identifiers, names, subject, sender name, owner and body
 * are all read as strings. Only the attachment flag is read as a boolean.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.EmailTemplate;

import java.lang.reflect.Type;

public class EmailTemplateDs implements JsonDeserializer<EmailTemplate> {
    @Override
    public EmailTemplate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        EmailTemplate emailtag = new EmailTemplate();
        final JsonObject jsonObject = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jsonObject, "id")) {
            emailtag.setId(jsonObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "moduleId")) {
            emailtag.setModuleId(jsonObject.get("moduleId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "moduleName")) {
            emailtag.setModuleName(jsonObject.get("moduleName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "folderId")) {
            emailtag.setFolderId(jsonObject.get("folderId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "name")) {
            emailtag.setName(jsonObject.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "subject")) {
            emailtag.setSubject(jsonObject.get("subject").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "owner")) {
            // Owner is taken as a string here, while the folder model reads its owner with
            // getAsInt, so the two models hold it in different forms.
            emailtag.setOwner(jsonObject.get("owner").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "fromName")) {
            emailtag.setFromName(jsonObject.get("fromName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "body")) {
            // The body string is stored unchanged; nothing at this step strips or decodes its
            // content.
            emailtag.setBody(jsonObject.get("body").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "hasAttachment")) {
            // A numeric 1 here would read as false, because getAsBoolean parses the text of a
            // value that is not a JSON boolean.
            emailtag.setHasAttachment(jsonObject.get("hasAttachment").getAsBoolean());
        }
        return emailtag;
    }
}
