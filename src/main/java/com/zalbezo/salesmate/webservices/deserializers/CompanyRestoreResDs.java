/*
 * Decodes the result status of a company restore response into a CompanyRestoreRes. No Data
 * payload is read here, so the returned object holds only what decodeResult sets.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.CompanyRestoreRes;

import java.lang.reflect.Type;

public class CompanyRestoreResDs implements JsonDeserializer<CompanyRestoreRes> {
    @Override
    public CompanyRestoreRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        CompanyRestoreRes companyRestoreRes = new CompanyRestoreRes();

        companyRestoreRes.decodeResult(json);
        return companyRestoreRes;
    }
}
