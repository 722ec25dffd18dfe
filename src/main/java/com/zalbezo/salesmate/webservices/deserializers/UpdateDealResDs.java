package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.UpdateDealRes;

import java.lang.reflect.Type;

/**
 * On success the deal's win probability is read from Data.winProbability; it stays 0 when absent.
 */
public class UpdateDealResDs implements JsonDeserializer<UpdateDealRes> {
    @Override
    public UpdateDealRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        UpdateDealRes updateDealRes = new UpdateDealRes();
        updateDealRes.decodeResult(json);
        if (updateDealRes.getResult().isSuccess() && JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
            JsonObject dealObj = updateDealRes.getData(json).getAsJsonObject();
            if (JsonUtil.hasProperty(dealObj, "winProbability"))
                updateDealRes.setWinProbability(dealObj.get("winProbability").getAsInt());
        }
        return updateDealRes;
    }
}
