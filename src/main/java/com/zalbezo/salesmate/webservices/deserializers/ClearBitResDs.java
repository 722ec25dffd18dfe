/*
 * Reads a ClearBitRes. After decodeResult sets the status, the payload of a successful response is
 * obtained through getData rather than a direct Data lookup. It must be a JSON object, and its
 * isEnabled flag is copied through JsonUtil.getBooleanByFieldName.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.ClearBitRes;

import java.lang.reflect.Type;

public class ClearBitResDs implements JsonDeserializer<ClearBitRes> {
    @Override
    public ClearBitRes deserialize(JsonElement json, Type date, JsonDeserializationContext typeOfT) throws JsonParseException {

        ClearBitRes clearBitRes = new ClearBitRes();
        clearBitRes.decodeResult(json);
        if (clearBitRes.getResult().isSuccess()) {
            // getAsJsonObject throws if getData yields an array or a primitive, so the success
            // branch relies on the payload being an object.
            JsonObject jsonObject = clearBitRes.getData(json).getAsJsonObject();

            if (JsonUtil.hasProperty(jsonObject, "isEnabled")) {
                clearBitRes.setClearBitEnabled(JsonUtil.getBooleanByFieldName("isEnabled", jsonObject));
            }
        }

        return clearBitRes;
    }
}
