/*
 * Decodes a single-email response, decoding the shared result status first. A successful reply
 * with a Data key has that object mapped to an Email through ApiGson's Gson. Otherwise the email
 * stays unset and callers must check the result.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.reqres.EmailInfoRes;

import java.lang.reflect.Type;

public class EmailInfoResDs implements JsonDeserializer<EmailInfoRes> {
    @Override
    public EmailInfoRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        EmailInfoRes response = new EmailInfoRes();
        response.decodeResult(json);
        if (response.getResult().isSuccess() && JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
            // Data must be a JSON object here; an array makes getAsJsonObject throw.
            JsonObject jObj = response.getData(json).getAsJsonObject();
            response.setEmail(ApiGson.getInstance().getGson().fromJson(jObj, Email.class));
        }
        return response;
    }
}
