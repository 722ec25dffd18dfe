/*
 * Deserializes an FCMUnRegisterRes by decoding only its result envelope; no payload fields are
 * read.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.FCMUnRegisterRes;

import java.lang.reflect.Type;

public class FCMUnRegisterResDs implements JsonDeserializer<FCMUnRegisterRes> {

    @Override
    public FCMUnRegisterRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        FCMUnRegisterRes fcmUnRegisterRes = new FCMUnRegisterRes();
        // The response object decodes the envelope itself, and that decoding is all it holds once
        // this deserializer returns.
        fcmUnRegisterRes.decodeResult(json);
        return fcmUnRegisterRes;
    }
}
