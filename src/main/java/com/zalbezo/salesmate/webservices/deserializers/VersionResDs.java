/*
 * Decodes a version-check reply into a VersionRes, exposing the minimum required Android app
 * version when the call succeeded. decodeResult runs first, and the Data payload is examined only
 * on success.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.VersionRes;

import java.lang.reflect.Type;

public class VersionResDs implements JsonDeserializer<VersionRes> {
    @Override
    public VersionRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        VersionRes res = new VersionRes();
        res.decodeResult(json);
        if (res.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                // Presence is tested on the root's Data key, but the object actually read is the
                // one getData returns, and it must be a JSON object. A non-numeric version value
                // makes getAsInt throw NumberFormatException.
                JsonObject data = res.getData(json).getAsJsonObject();
                if (JsonUtil.hasProperty(data, "requiredAndroidAppVersion")) {
                    res.setRequiredAndroidAppVersion(data.get("requiredAndroidAppVersion").getAsInt());
                }
            }
        }
        return res;
    }
}
