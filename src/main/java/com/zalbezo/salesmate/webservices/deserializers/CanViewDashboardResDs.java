/*
 * Decodes a dashboard-permission response: the result is read first, and only on success is the
 * data object checked for a boolean "canView" that is copied onto the response.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.CanViewDashboardRes;

import java.lang.reflect.Type;

public class CanViewDashboardResDs implements JsonDeserializer<CanViewDashboardRes> {

    @Override
    public CanViewDashboardRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        CanViewDashboardRes canDeleteRes = new CanViewDashboardRes();
        canDeleteRes.decodeResult(json);
        // On failure the data payload is never touched and canView is not set here.
        if (canDeleteRes.getResult().isSuccess()) {
            JsonElement jsonData = canDeleteRes.getData(json);
            // getAsJsonObject throws IllegalStateException if the successful payload is not a JSON
            // object.
            JsonObject jsonObject = jsonData.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "canView")) {
                boolean candelete = jsonObject.get("canView").getAsBoolean();
                canDeleteRes.setCanView(candelete);
            }
        }
        return canDeleteRes;

    }
}
