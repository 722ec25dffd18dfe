/*
 * Unwraps a list of SMTP configurations: on a successful result that carries a Data key, the data
 * array is mapped to SMTPConfig items with the shared Gson. A failed result or a missing Data key
 * leaves the list unset.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.SMTPConfig;
import com.zalbezo.salesmate.webservices.reqres.SMTPConfigRes;

import java.lang.reflect.Type;
import java.util.List;

public class SMTPConfigResDs implements JsonDeserializer<SMTPConfigRes> {
    @Override
    public SMTPConfigRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        SMTPConfigRes smtpConfigRes = new SMTPConfigRes();
        smtpConfigRes.decodeResult(json);
        if (smtpConfigRes.getResult().isSuccess()) {
            // The Data key is checked on the raw response before getData is called, so a success
            // response without data returns with no list rather than failing.
            if (JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
                JsonArray jsonArray = smtpConfigRes.getData(json).getAsJsonArray();
                Type listType = new TypeToken<List<SMTPConfig>>() {
                }.getType();
                // Elements are mapped by the adapter ApiGson's Gson holds for SMTPConfig.
                List<SMTPConfig> reasonList = ApiGson.getInstance().getGson().fromJson(jsonArray, listType);
                smtpConfigRes.setSmtpConfigList(reasonList);
            }
        }
        return smtpConfigRes;
    }
}
