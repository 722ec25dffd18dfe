/*
 * Copies the id and name of a newly added company from a successful response's Data object into
 * AddCompanyRes. Either one stays unset when it is absent.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.AddCompanyRes;

import java.lang.reflect.Type;

public class AddCompanyResDs implements JsonDeserializer<AddCompanyRes> {

    @Override
    public AddCompanyRes deserialize(JsonElement json, Type typeOfT,
                                     JsonDeserializationContext context) throws JsonParseException {

        AddCompanyRes baseRes = new AddCompanyRes();
        baseRes.decodeResult(json);
        if (baseRes.getResult().isSuccess()) {
            // No "Data" presence check comes first, so whatever getData returns for a successful
            // response must be a JSON object; otherwise getAsJsonObject throws.
            JsonObject companyObj = baseRes.getData(json).getAsJsonObject();
            if (JsonUtil.hasProperty(companyObj, "id"))
                baseRes.setCompanyId(companyObj.get("id").getAsString());
            if (JsonUtil.hasProperty(companyObj, "name"))
                baseRes.setCompanyName(companyObj.get("name").getAsString());
        }
        return baseRes;
    }

}
