/*
 * Builds an UploadFileResDs result from an upload reply. decodeResult fills the result part first,
 * then the root object's Data member is read for file details, but only when that result reports
 * success. Each of the six string keys is copied only if it is present, so an absent key leaves
 * its setter uncalled.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.webservices.reqres.messenger.UploadFileRes;

import java.lang.reflect.Type;

public class UploadFileResDs implements JsonDeserializer<UploadFileRes> {
    @Override
    public UploadFileRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        UploadFileRes fileRes = new UploadFileRes();
        fileRes.decodeResult(json);
        // A failed reply skips all Data parsing, so callers should check the result before reading
        // the path or URL fields.
        if (fileRes.getResult().isSuccess()) {
            // Data is read straight from the root object here rather than through getData.
            // getAsJsonObject throws IllegalStateException if the reply or Data is not a JSON
            // object.
            JsonObject rootObj = json.getAsJsonObject();
            if (JsonUtil.hasProperty(rootObj, "Data")) {
                JsonObject data = rootObj.get("Data").getAsJsonObject();
                if (JsonUtil.hasProperty(data, "path")) {
                    fileRes.setPath(data.get("path").getAsString());
                }

                if (JsonUtil.hasProperty(data, "fileName")) {
                    fileRes.setFileName(data.get("fileName").getAsString());
                }

                if (JsonUtil.hasProperty(data, "contentType")) {
                    fileRes.setContentType(data.get("contentType").getAsString());
                }

                if (JsonUtil.hasProperty(data, "url")) {
                    fileRes.setUrl(data.get("url").getAsString());
                }

                if (JsonUtil.hasProperty(data, "thumbnailPath")) {
                    fileRes.setThumbnailPath(data.get("thumbnailPath").getAsString());
                }

                if (JsonUtil.hasProperty(data, "thumbnailUrl")) {
                    fileRes.setThumbnailUrl(data.get("thumbnailUrl").getAsString());
                }
            }
        }
        return fileRes;
    }
}
