/*
 * Serializes a SendEmailReq as a JSON object through a plain Gson instance.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zalbezo.salesmate.webservices.reqres.SendEmailReq;

import java.lang.reflect.Type;

public class SendEmailReqSr implements JsonSerializer<SendEmailReq> {

    @Override
    public JsonElement serialize(SendEmailReq src, Type typeOfSrc, JsonSerializationContext context) {

        // A fresh default Gson has no custom adapters, so it serializes src field by field and
        // never calls back into this serializer.
        Gson gson = new Gson();
        return gson.toJsonTree(src).getAsJsonObject();
    }
}
