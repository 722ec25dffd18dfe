/*
 * Maps one template-folder object onto a TextMessageTemplateFolder, copying each key that
 * JsonUtil.hasProperty reports and leaving the rest at their defaults. Text fields are read as
 * strings, the system flag as a boolean and the template count as an int.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.TextMessageTemplateFolder;

import java.lang.reflect.Type;

public class TextMessageTemplateFolderDs implements JsonDeserializer<TextMessageTemplateFolder> {

    @Override
    public TextMessageTemplateFolder deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();
        TextMessageTemplateFolder TextMessageTemplateFolder = new TextMessageTemplateFolder();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            TextMessageTemplateFolder.setId(jsonObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "name")) {
            TextMessageTemplateFolder.setName(jsonObject.get("name").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "isSystem")) {
            // getAsBoolean parses the text of a non-boolean primitive, so only true or "true" set
            // the flag; a number such as 1 gives false.
            TextMessageTemplateFolder.setSystem(jsonObject.get("isSystem").getAsBoolean());
        }

        if (JsonUtil.hasProperty(jsonObject, "templateCount")) {
            // getAsInt takes a number or a numeric string, e.g. "7" gives 7; non-numeric text
            // throws NumberFormatException.
            TextMessageTemplateFolder.setTemplateCount(jsonObject.get("templateCount").getAsInt());
        }

        return TextMessageTemplateFolder;
    }
}
