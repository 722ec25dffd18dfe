/*
 * Decodes the thread list response, with decodeResult setting the shared status first. A
 * successful reply with Data has its array mapped to EmailThread objects through ApiGson's Gson
 * and stored in the server's order. Otherwise the list stays unset.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.EmailThread;
import com.zalbezo.salesmate.webservices.reqres.EmailThreadRes;

import java.lang.reflect.Type;
import java.util.List;

public class EmailThreadResDs implements JsonDeserializer<EmailThreadRes> {
    @Override
    public EmailThreadRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        EmailThreadRes response = new EmailThreadRes();
        response.decodeResult(json);
        if (response.getResult().isSuccess() && JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
            // Data must be an array here; an object or primitive makes getAsJsonArray throw, and
            // the whole response fails to parse.
            JsonArray jArray = response.getData(json).getAsJsonArray();
            Type type = new TypeToken<List<EmailThread>>(){}.getType();
            response.setEmailThreadList((List<EmailThread>) ApiGson.getInstance().getGson().fromJson(jArray, type));
        }
        return response;
    }
}
