/*
 * Parses a media search response into MediaManagerSearchRes. After decodeResult, a successful
 * result leads to the payload object from getData. That object's files array is turned into
 * MediaManager items by the shared ApiGson Gson, and any other keys in the payload are ignored.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.MediaManager;
import com.zalbezo.salesmate.webservices.reqres.MediaManagerSearchRes;

import java.lang.reflect.Type;
import java.util.List;

public class MediaManagerSearchResDs implements JsonDeserializer<MediaManagerSearchRes> {
    @Override
    public MediaManagerSearchRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        MediaManagerSearchRes mediaManagerSearchRes = new MediaManagerSearchRes();
        mediaManagerSearchRes.decodeResult(json);

        if (mediaManagerSearchRes.getResult().isSuccess()) {
            JsonObject data = mediaManagerSearchRes.getData(json).getAsJsonObject();
            // Unlike the optional keys read elsewhere, files is not checked first. If the success
            // payload lacks it, get returns null and the next call throws a NullPointerException.
            JsonArray fileArray = data.get("files").getAsJsonArray();
            Type type = new TypeToken<List<MediaManager>>() {
            }.getType();
            List<MediaManager> mediaManagers = ApiGson.getInstance().getGson().fromJson(fileArray, type);
            mediaManagerSearchRes.setMediaManagers(mediaManagers);
        }

        return mediaManagerSearchRes;
    }
}
