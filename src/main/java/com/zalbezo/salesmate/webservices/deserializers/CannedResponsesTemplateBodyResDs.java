/*
 * Decodes a single canned-response template body. The response's result is decoded first. On
 * success, the data object is handed to the shared Gson from ApiGson, which builds one
 * CannedResponsesTemplate that is stored on the response.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.CannedResponsesTemplate;
import com.zalbezo.salesmate.webservices.reqres.CannedResponsesTemplateBodyRes;

import java.lang.reflect.Type;

public class CannedResponsesTemplateBodyResDs implements JsonDeserializer<CannedResponsesTemplateBodyRes> {

    @Override
    public CannedResponsesTemplateBodyRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        CannedResponsesTemplateBodyRes cannedResponsesTemplateBodyRes = new CannedResponsesTemplateBodyRes();
        cannedResponsesTemplateBodyRes.decodeResult(json);
        // Nothing is converted when the result is not a success, so the template stays unset.
        if (cannedResponsesTemplateBodyRes.getResult().isSuccess()) {

            // The successful payload must be a JSON object; getAsJsonObject throws
            // IllegalStateException otherwise.
            JsonObject jsonData = cannedResponsesTemplateBodyRes.getData(json).getAsJsonObject();

            // Conversion goes through the ApiGson instance, so whatever adapter it holds for
            // CannedResponsesTemplate shapes the result.
            CannedResponsesTemplate cannedResponsesTemplate = ApiGson.getInstance().getGson().
                    fromJson(jsonData, CannedResponsesTemplate.class);
            cannedResponsesTemplateBodyRes.setCannedResponsesTemplate(cannedResponsesTemplate);

        }
        return cannedResponsesTemplateBodyRes;
    }
}
