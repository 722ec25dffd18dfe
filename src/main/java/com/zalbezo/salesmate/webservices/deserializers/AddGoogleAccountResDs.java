/*
 * Builds an AddGoogleAccountRes by first decoding the result status from the raw JSON, then, only
 * on success, reading the new account's id from the Data object.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.AddGoogleAccountRes;

import java.lang.reflect.Type;

public class AddGoogleAccountResDs implements JsonDeserializer<AddGoogleAccountRes> {
    @Override
    public AddGoogleAccountRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        AddGoogleAccountRes res = new AddGoogleAccountRes();
        res.decodeResult(json);
        // A failed result skips Data entirely, so the id stays unset.
        if (res.getResult().isSuccess()) {
            if (JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
                JsonObject dataObject = res.getData(json).getAsJsonObject();
                if (JsonUtil.hasProperty(dataObject, "id")) {
                    // getAsString accepts a numeric id as well as a string one.
                    res.setId(dataObject.get("id").getAsString());
                }
            }
        }
        return res;
    }
}
