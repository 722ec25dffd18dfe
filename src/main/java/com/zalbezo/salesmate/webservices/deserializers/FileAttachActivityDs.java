/*
 * Maps a file-attachment activity object onto a FileAttachActivity. Name, content type and path
 * are copied as strings, and size as a long. The "type" string is resolved through
 * AttachmentType.findEnumFromValue. Keys that fail hasProperty leave the model's defaults.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.AttachmentType;
import com.zalbezo.salesmate.webservices.models.FileAttachActivity;

import java.lang.reflect.Type;

public class FileAttachActivityDs implements JsonDeserializer<FileAttachActivity> {

    @Override
    public FileAttachActivity deserialize(JsonElement json, Type typeOfT,
                                          JsonDeserializationContext context) throws JsonParseException {
        FileAttachActivity fileAttachActivity = new FileAttachActivity();
        // The input must be a JSON object, otherwise Gson throws IllegalStateException.
        JsonObject jsonObject = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jsonObject, "name")) {
            fileAttachActivity.setName(jsonObject.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "contentType")) {
            fileAttachActivity.setContentType(jsonObject.get("contentType").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "size")) {
            // getAsLong accepts both numbers and numeric strings such as "2048", and throws
            // NumberFormatException for other text.
            fileAttachActivity.setSize(jsonObject.get("size").getAsLong());
        }
        if (JsonUtil.hasProperty(jsonObject, "path")) {
            fileAttachActivity.setPath(jsonObject.get("path").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "type")) {
            fileAttachActivity.setAttachmentType(AttachmentType
                    .findEnumFromValue(jsonObject.get("type").getAsString()));
        }
        return fileAttachActivity;
    }
}
