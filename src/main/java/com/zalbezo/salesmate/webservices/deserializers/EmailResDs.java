/*
 * Decodes an email-list response in which Data is an object wrapping an emails array, not the
 * array itself. The result status is decoded first. The array is mapped to Email objects through
 * ApiGson's Gson only on success with both Data and emails present.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.reqres.EmailRes;

import java.lang.reflect.Type;
import java.util.List;

public class EmailResDs implements JsonDeserializer<EmailRes> {
    @Override
    public EmailRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        EmailRes response = new EmailRes();
        response.decodeResult(json);
        if (response.getResult().isSuccess() && JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
            JsonObject jObj = response.getData(json).getAsJsonObject();
            // Without an emails key the list is never set, so a successful reply can still carry
            // no list.
            if (JsonUtil.hasProperty(jObj, "emails")) {
                JsonArray jArray = jObj.get("emails").getAsJsonArray();
                Type type = new TypeToken<List<Email>>(){}.getType();
                response.setEmailList((List<Email>) ApiGson.getInstance().getGson().fromJson(jArray, type));
            }
        }
        return response;
    }
}
