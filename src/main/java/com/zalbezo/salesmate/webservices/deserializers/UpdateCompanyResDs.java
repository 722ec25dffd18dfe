package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.UpdateCompanyRes;

import java.lang.reflect.Type;

/**
 * Only the result envelope is decoded; the response class has no fields of its own.
 */
public class UpdateCompanyResDs implements JsonDeserializer<UpdateCompanyRes> {
    @Override
    public UpdateCompanyRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        UpdateCompanyRes updateCompanyRes = new UpdateCompanyRes();
        updateCompanyRes.decodeResult(json);
        return updateCompanyRes;
    }
}
