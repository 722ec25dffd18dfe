/*
 * Maps one message-template object onto a TextMessageTemplate. Each recognised key is copied only
 * when JsonUtil.hasProperty reports it, and the rest stay at the model's defaults. Every value is
 * read as a string, numeric ones included.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.TextMessageTemplate;

import java.lang.reflect.Type;

public class TextMessageTemplateDs implements JsonDeserializer<TextMessageTemplate> {

    @Override
    public TextMessageTemplate deserialize(JsonElement json, Type typeOfT,
                                           JsonDeserializationContext context) throws JsonParseException {

        // The local variable shares its name with the class; in this method the name refers to the
        // instance, so the setter calls below act on the new object.
        TextMessageTemplate TextMessageTemplate = new TextMessageTemplate();
        // The element must be a JSON object, or getAsJsonObject throws IllegalStateException.
        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            TextMessageTemplate.setId(jsonObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "body")) {
            TextMessageTemplate.setBody(jsonObject.get("body").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "folderId")) {
            TextMessageTemplate.setFolderId(jsonObject.get("folderId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "name")) {
            TextMessageTemplate.setName(jsonObject.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "owner")) {
            TextMessageTemplate.setOwner(jsonObject.get("owner").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "useCount")) {
            // useCount is kept as text, e.g. a JSON 12 becomes "12", because getAsString converts
            // numeric primitives.
            TextMessageTemplate.setUseCount(jsonObject.get("useCount").getAsString());
        }

        return TextMessageTemplate;
    }
}
