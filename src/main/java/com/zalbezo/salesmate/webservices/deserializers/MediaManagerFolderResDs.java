/*
 * Turns a folder-list response into MediaManagerFolderRes. decodeResult first reads the result
 * part of the envelope. Only when that result reports success is the payload from getData parsed
 * as a list of folders through the shared ApiGson instance; on failure the folder list is never
 * set.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.MediaManagerFolder;
import com.zalbezo.salesmate.webservices.reqres.MediaManagerFolderRes;

import java.lang.reflect.Type;
import java.util.List;

public class MediaManagerFolderResDs implements JsonDeserializer<MediaManagerFolderRes> {
    @Override
    public MediaManagerFolderRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        MediaManagerFolderRes mediaManagerFolderRes = new MediaManagerFolderRes();
        mediaManagerFolderRes.decodeResult(json);

        if (mediaManagerFolderRes.getResult().isSuccess()) {
            JsonArray data = mediaManagerFolderRes.getData(json).getAsJsonArray();
            // The anonymous TypeToken subclass keeps the List<MediaManagerFolder> element type at
            // runtime, which a plain List.class would lose to erasure.
            Type mediaManagerFolderType = new TypeToken<List<MediaManagerFolder>>() {
            }.getType();
            List<MediaManagerFolder> mediaManagerFolderList = ApiGson.getInstance().getGson().fromJson(data, mediaManagerFolderType);
            mediaManagerFolderRes.setMediaManagerFolders(mediaManagerFolderList);
        }

        return mediaManagerFolderRes;
    }
}
