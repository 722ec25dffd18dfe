/*
 * Decodes a response envelope into a DownloadUrlRes. It copies the url string from the data object
 * only when the response succeeded and the root carries a Data key.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.DownloadUrlRes;

import java.lang.reflect.Type;

public class DownloadUrlResDs implements JsonDeserializer<DownloadUrlRes> {
    @Override
    public DownloadUrlRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        DownloadUrlRes res = new DownloadUrlRes();
        res.decodeResult(json);
        // The && short-circuits, so the root Data key is checked only after success. A missing
        // Data leaves url unset instead of failing in getData.
        if (res.getResult().isSuccess() && JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
            JsonObject data = res.getData(json).getAsJsonObject();

            if (JsonUtil.hasProperty(data, "url")) {
                res.setUrl(data.get("url").getAsString());
            }
        }
        return res;
    }
}
