/*
 * Maps a file-attachment object onto a FileAttachment, accepting several alternative key names for
 * the same attribute. Within each group the keys are read in order and each present one overwrites
 * the previous. The last present key therefore decides: id beats fileId beats fileID, name beats
 * fileName, filePath beats path and length beats size. "createdBy" is parsed as a nested NoteUser
 * through the shared Gson. The type is resolved through AttachmentType.findEnumFromValue.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.AttachmentType;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.reqres.NoteUser;

import java.lang.reflect.Type;

public class FileAttachmentDs implements JsonDeserializer<FileAttachment> {

    @Override
    public FileAttachment deserialize(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context) throws JsonParseException {
        FileAttachment fileAttachment = new FileAttachment();
        JsonObject jsonObject = json.getAsJsonObject();
        // Example of the override order: {"fileID":"a","id":"c"} ends with fileId "c", because
        // "id" is read last.
        if (JsonUtil.hasProperty(jsonObject, "fileID")) {
            fileAttachment.setFileId(jsonObject.get("fileID").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "fileId")) {
            fileAttachment.setFileId(jsonObject.get("fileId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "id")) {
            fileAttachment.setFileId(jsonObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "fileName")) {
            fileAttachment.setFileName(jsonObject.get("fileName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "name")) {
            // "name" is read after "fileName", so it wins when both are present.
            fileAttachment.setFileName(jsonObject.get("name").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "contentType")) {
            fileAttachment.setContentType(jsonObject.get("contentType").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "path")) {
            fileAttachment.setPath(jsonObject.get("path").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "filePath")) {
            // "filePath" is read after "path", so it wins when both are present.
            fileAttachment.setPath(jsonObject.get("filePath").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "size")) {
            fileAttachment.setSize(jsonObject.get("size").getAsLong());
        }
        if (JsonUtil.hasProperty(jsonObject, "length")) {
            // "length" is read after "size" and wins; both go through getAsLong, so a non-numeric
            // string throws NumberFormatException.
            fileAttachment.setSize(jsonObject.get("length").getAsLong());
        }
        if (JsonUtil.hasProperty(jsonObject, "type")) {
            fileAttachment.setAttachmentType(AttachmentType
                    .findEnumFromValue(jsonObject.get("type").getAsString()));
        }
        if (JsonUtil.hasProperty(jsonObject, "createdBy")) {
            // createdBy must be a JSON object; a plain id string makes getAsJsonObject throw
            // IllegalStateException.
            JsonObject createdByJs = jsonObject.get("createdBy").getAsJsonObject();
            NoteUser createdBy = ApiGson.getInstance().getGson()
                    .fromJson(createdByJs, NoteUser.class);
            fileAttachment.setCreatedBy(createdBy);
        }
        if (JsonUtil.hasProperty(jsonObject, "createdAt")) {
            // The creation time is kept as the raw string; no parsing is done here.
            fileAttachment.setCreatedAt(jsonObject.get("createdAt").getAsString());
        }
        return fileAttachment;
    }
}
