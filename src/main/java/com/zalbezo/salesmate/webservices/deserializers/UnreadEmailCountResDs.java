package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.UnreadEmailCount;
import com.zalbezo.salesmate.webservices.reqres.UnreadEmailCountRes;

import java.lang.reflect.Type;

/**
 * On success the "Data" object is decoded into UnreadEmailCount; otherwise the count is not set.
 */
public class UnreadEmailCountResDs implements JsonDeserializer<UnreadEmailCountRes> {
    @Override
    public UnreadEmailCountRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        UnreadEmailCountRes unreadEmailCountRes = new UnreadEmailCountRes();
        unreadEmailCountRes.decodeResult(json);
        if (unreadEmailCountRes.getResult().isSuccess() && JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
            UnreadEmailCount unreadEmailCount = ApiGson.getInstance().getGson()
                    .fromJson(unreadEmailCountRes.getData(json), UnreadEmailCount.class);
            unreadEmailCountRes.setUnreadEmailCount(unreadEmailCount);
        }
        return unreadEmailCountRes;
    }
}
