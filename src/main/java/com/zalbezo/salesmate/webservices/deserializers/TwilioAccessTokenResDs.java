/*
 * Parses the Twilio access-token response. decodeResult sets the status, and on success the "Data"
 * object is read for the token string and the identity. Both are wrapped in a TwilioAccessToken
 * and attached to the response.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.TwilioAccessToken;
import com.zalbezo.salesmate.webservices.reqres.TwilioAccessTokenRes;

import java.lang.reflect.Type;

public class TwilioAccessTokenResDs implements JsonDeserializer<TwilioAccessTokenRes> {
    @Override
    public TwilioAccessTokenRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TwilioAccessTokenRes resultWrapper = new TwilioAccessTokenRes();
        resultWrapper.decodeResult(json);
        if (resultWrapper.getResult().isSuccess()) {
            // The token model is created before the "Data" check but attached only inside it, so a
            // success without "Data" leaves the response with no token set.
            TwilioAccessToken accessToken = new TwilioAccessToken();
            JsonObject jsonObject = json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                JsonObject objectData = jsonObject.get("Data").getAsJsonObject();
                if (JsonUtil.hasProperty(objectData, "token"))
                    accessToken.setAccessToken(objectData.get("token").getAsString());
                if (JsonUtil.hasProperty(objectData, "identity"))
                    accessToken.setIdentity(objectData.get("identity").getAsString());
                // Attached even when "token" or "identity" is absent, so callers can get a token
                // object whose fields are unset.
                resultWrapper.setAccessToken(accessToken);
            }
        }

        return resultWrapper;
    }
}
