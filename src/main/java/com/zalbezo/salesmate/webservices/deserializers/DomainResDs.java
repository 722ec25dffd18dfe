/*
 * Decodes a response envelope into a DomainRes. On success, it maps the data array to a list of
 * Domain through the shared ApiGson instance.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Domain;
import com.zalbezo.salesmate.webservices.reqres.DomainRes;

import java.lang.reflect.Type;
import java.util.List;

public class DomainResDs implements JsonDeserializer<DomainRes> {
    @Override
    public DomainRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DomainRes res = new DomainRes();
        res.decodeResult(json);
        if (res.getResult().isSuccess()) {
            // There is no array check here, so a successful response whose data is not an array
            // throws IllegalStateException instead of leaving the list unset.
            JsonArray data = res.getData(json).getAsJsonArray();
            // The TypeToken keeps the full List<Domain> type through erasure so Gson builds Domain
            // elements.
            Type typeToken = new TypeToken<List<Domain>>() {
            }.getType();
            List<Domain> domainList = ApiGson.getInstance().getGson().fromJson(data, typeToken);
            res.setDomains(domainList);
        }
        return res;
    }
}
