package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.DriveLinkRes;

import java.lang.reflect.Type;

public class DriveLinkResDs implements JsonDeserializer<DriveLinkRes> {
    @Override
    public DriveLinkRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        DriveLinkRes res = new DriveLinkRes();
        res.decodeResult(json);
        // On a successful response, the fileURL string from the root Data object is copied into
        // the result. Checking for the Data key first keeps a response without a payload from
        // reaching getAsJsonObject, and a missing fileURL leaves the file url unset.
        if (res.getResult().isSuccess() && JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
            JsonObject data = res.getData(json).getAsJsonObject();

            if (JsonUtil.hasProperty(data, "fileURL")) {
                res.setFileUrl(data.get("fileURL").getAsString());
            }
        }
        return res;
    }
}
