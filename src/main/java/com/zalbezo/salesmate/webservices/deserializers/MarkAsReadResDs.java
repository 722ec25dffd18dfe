/*
 * Decodes a messenger mark-as-read response and, when the result reports success, copies the
 * user_id array from the data payload into a String array on the response. A failed response
 * carries only its decoded result.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.reqres.messenger.MarkAsReadRes;

import java.lang.reflect.Type;

public class MarkAsReadResDs implements JsonDeserializer<MarkAsReadRes> {
    @Override
    public MarkAsReadRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        MarkAsReadRes markAsReadRes = new MarkAsReadRes();
        markAsReadRes.decodeResult(json);
        if (markAsReadRes.getResult().isSuccess()) {
            JsonObject jsonObject = markAsReadRes.getData(json).getAsJsonObject();

            if (JsonUtil.hasProperty(jsonObject, "user_id")) {
                JsonArray jUserId = jsonObject.get("user_id").getAsJsonArray();
                // Gson binds the array directly to String[]. A user_id value that is not an array
                // makes getAsJsonArray throw before this point.
                String[] userIds = ApiGson.getInstance().getGson().fromJson(jUserId, String[].class);
                markAsReadRes.setUser_id(userIds);
            }
        }
        return markAsReadRes;
    }
}
