/*
 * Unwraps an SSO link-status response, setting the enabled flag only when the result succeeded and
 * its data is a JSON object. Otherwise the flag is not set and keeps the response's default.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.SSOLinkStatusRes;

import java.lang.reflect.Type;

public class SSOLinkStatusResDs implements JsonDeserializer<SSOLinkStatusRes> {
    @Override
    public SSOLinkStatusRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        SSOLinkStatusRes ssoLinkStatusRes = new SSOLinkStatusRes();
        ssoLinkStatusRes.decodeResult(json);
        if (ssoLinkStatusRes.getResult().isSuccess()) {
            if (ssoLinkStatusRes.getData(json).isJsonObject()) {
                JsonObject jsonObject = ssoLinkStatusRes.getData(json).getAsJsonObject();
                // isEnabled must be present once the data is an object: JsonObject.get returns
                // null for a missing key, and calling getAsBoolean on that throws
                // NullPointerException.
                boolean isEnabled = jsonObject.get("isEnabled").getAsBoolean();
                ssoLinkStatusRes.setEnabled(isEnabled);
            }
        }
        return ssoLinkStatusRes;
    }
}
