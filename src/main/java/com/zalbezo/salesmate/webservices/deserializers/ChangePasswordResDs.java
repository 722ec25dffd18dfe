/*
 * Produces a ChangePasswordRes from the password-change response by letting the new object decode
 * its own result from the raw JSON.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.ChangePasswordRes;

import java.lang.reflect.Type;

public class ChangePasswordResDs implements JsonDeserializer<ChangePasswordRes> {
    @Override
    public ChangePasswordRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ChangePasswordRes changePasswordRes = new ChangePasswordRes();
        // Only the outcome is read; the password response carries no further data here.
        changePasswordRes.decodeResult(json);
        return changePasswordRes;
    }
}
