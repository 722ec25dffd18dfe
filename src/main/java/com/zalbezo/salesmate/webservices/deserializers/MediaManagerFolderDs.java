/*
 * Builds a MediaManagerFolder from one JSON object, copying id, name and the isSystem flag. Each
 * is copied only when JsonUtil.hasProperty reports its key, so keys it does not report leave the
 * new folder's defaults in place.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.MediaManagerFolder;

import java.lang.reflect.Type;

public class MediaManagerFolderDs implements JsonDeserializer<MediaManagerFolder> {
    @Override
    public MediaManagerFolder deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        MediaManagerFolder mediaManagerFolder = new MediaManagerFolder();
        // getAsJsonObject throws IllegalStateException if the element is an array or a primitive,
        // so a folder must arrive as a JSON object.
        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            mediaManagerFolder.setId(jsonObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "name")) {
            mediaManagerFolder.setName(jsonObject.get("name").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "isSystem")) {
            mediaManagerFolder.setSystem(JsonUtil.getBooleanByFieldName("isSystem", jsonObject));
        }

        return mediaManagerFolder;
    }
}
