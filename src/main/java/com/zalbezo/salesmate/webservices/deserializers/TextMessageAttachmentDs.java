/*
 * Builds a TextMessageAttachment from a JSON object. It copies the ids, the paths, the link, the
 * name and the content type as strings, and converts the size to a Double. Each key is copied only
 * when JsonUtil.hasProperty reports it; otherwise the field is left unset. The JSON must be an
 * object, or getAsJsonObject throws IllegalStateException.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonParseException;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.webservices.models.TextMessageAttachment;

import java.lang.reflect.Type;

public class TextMessageAttachmentDs implements JsonDeserializer<TextMessageAttachment> {

    @Override
    public TextMessageAttachment deserialize(final JsonElement json, final Type typeOfT,
                                             final JsonDeserializationContext context) throws JsonParseException {
        final TextMessageAttachment textMessageAttachment = new TextMessageAttachment();
        final JsonObject jsonObject = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jsonObject, "id")) {
            textMessageAttachment.setId(jsonObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "messageId")) {
            textMessageAttachment.setMessageId(jsonObject.get("messageId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "attachmentId")) {
            textMessageAttachment.setAttachmentId(jsonObject.get("attachmentId").getAsString());

        }
        if (JsonUtil.hasProperty(jsonObject, "attachmentPath")) {
            textMessageAttachment.setAttachmentPath(jsonObject.get("attachmentPath").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "originalMediaPath")) {
            textMessageAttachment.setOriginalMediaPath(jsonObject.get("originalMediaPath").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "attachmentLink")) {
            textMessageAttachment.setAttachmentLink(jsonObject.get("attachmentLink").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "attachmentName")) {
            textMessageAttachment.setAttachmentName(jsonObject.get("attachmentName").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "contentType")) {
            textMessageAttachment.setContentType(jsonObject.get("contentType").getAsString());
        }

        // The size is read as a string and then parsed, so both 12 and "12.5" work, giving 12.0
        // and 12.5. Non-numeric text throws NumberFormatException.
        if (JsonUtil.hasProperty(jsonObject, "size")) {
            textMessageAttachment.setSize(Double.valueOf(jsonObject.get("size").getAsString()));
        }
        return textMessageAttachment;
    }
}
