/*
 * Maps a response's status object to a Result whose success flag is set from its Status string.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.Result;

import java.lang.reflect.Type;

public class ResultDs implements JsonDeserializer<Result> {
    @Override
    public Result deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();

        Result result = new Result();

        if (JsonUtil.hasProperty(jsonObject, "Status")) {
            String status = jsonObject.get("Status").getAsString();

            // The comparison ignores case, so "Success" and "SUCCESS" both give true; any other
            // text gives false. If the Status key is absent, the flag is never set and keeps
            // Result's default.
            if (status.toLowerCase().equals("success")) {
                result.setIsSuccess(true);
            } else {
                result.setIsSuccess(false);
            }
        }

        return result;
    }
}
