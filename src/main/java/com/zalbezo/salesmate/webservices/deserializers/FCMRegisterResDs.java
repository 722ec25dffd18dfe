/*
 * Deserializes an FCMRegisterRes by decoding only its result envelope; no payload data is read.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.FCMRegisterRes;

import java.lang.reflect.Type;

public class FCMRegisterResDs implements JsonDeserializer<FCMRegisterRes> {

    @Override
    public FCMRegisterRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        FCMRegisterRes fcmRegisterRes = new FCMRegisterRes();
        // The response object itself decodes the envelope, so everything this deserializer returns
        // comes from decodeResult.
        fcmRegisterRes.decodeResult(json);
        return fcmRegisterRes;
    }
}
