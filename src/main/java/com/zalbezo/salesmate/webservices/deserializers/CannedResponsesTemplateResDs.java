/*
 * Turns a canned-response template list response into a CannedResponsesTemplateRes. decodeResult
 * runs first. Only a successful response has its data read as a JSON array, which the shared Gson
 * from ApiGson converts into CannedResponsesTemplate objects stored on the response.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.CannedResponsesTemplate;
import com.zalbezo.salesmate.webservices.reqres.CannedResponsesTemplateRes;

import java.lang.reflect.Type;
import java.util.List;

public class CannedResponsesTemplateResDs implements JsonDeserializer<CannedResponsesTemplateRes> {

    @Override
    public CannedResponsesTemplateRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        CannedResponsesTemplateRes cannedResponsesTemplateRes = new CannedResponsesTemplateRes();
        cannedResponsesTemplateRes.decodeResult(json);
        // A failed response returns without a template list.
        if (cannedResponsesTemplateRes.getResult().isSuccess()) {
            // getAsJsonArray throws IllegalStateException if the payload is an object or a bare
            // value.
            JsonArray jsonData = cannedResponsesTemplateRes.getData(json).getAsJsonArray();
            // The TypeToken preserves the List<CannedResponsesTemplate> element type at runtime
            // for Gson.
            Type listType = new TypeToken<List<CannedResponsesTemplate>>() {
            }.getType();
            List<CannedResponsesTemplate> listData = ApiGson.getInstance().getGson().fromJson(jsonData, listType);
            cannedResponsesTemplateRes.setCannedResponsesTemplates(listData);
        }
        return cannedResponsesTemplateRes;
    }
}
