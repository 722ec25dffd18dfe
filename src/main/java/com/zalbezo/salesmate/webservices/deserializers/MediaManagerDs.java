/*
 * Builds one MediaManager item from a JSON object, copying each key only when it is present. Six
 * string keys go to their matching setters, type is mapped to the MediaManager.Type enum, and
 * isArchive is read through a JsonUtil helper. Absent keys leave the model's defaults.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.MediaManager;

import java.lang.reflect.Type;

public class MediaManagerDs implements JsonDeserializer<MediaManager> {
    @Override
    public MediaManager deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        MediaManager mediaManager = new MediaManager();
        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            mediaManager.setId(jsonObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "name")) {
            mediaManager.setName(jsonObject.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "folderId")) {
            mediaManager.setFolderId(jsonObject.get("folderId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "publicPath")) {
            mediaManager.setPublicPath(jsonObject.get("publicPath").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "thumbnailPath")) {
            mediaManager.setThumbnailPath(jsonObject.get("thumbnailPath").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "createdAt")) {
            // createdAt is stored as the raw string, and no date parsing happens here.
            mediaManager.setCreatedAt(jsonObject.get("createdAt").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "type")) {
            // findEnumFromValue chooses the constant from the raw text, and that method decides
            // what unmatched text produces.
            mediaManager.setType(MediaManager.Type.findEnumFromValue(jsonObject.get("type").getAsString()));
        }
        if (JsonUtil.hasProperty(jsonObject, "isArchive")) {
            // Unlike the other keys, isArchive goes through getBooleanByFieldName with the whole
            // object, so that helper decides how the value becomes a boolean.
            mediaManager.setArchive(JsonUtil.getBooleanByFieldName("isArchive", jsonObject));
        }

        return mediaManager;
    }
}
