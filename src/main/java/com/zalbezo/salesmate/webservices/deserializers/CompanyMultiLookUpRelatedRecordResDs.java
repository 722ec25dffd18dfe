/*
 * Decodes a related-company response into a CompanyMultiLookUpRelatedRecordRes. The records array
 * is read as a list of CompanyMultiLookUp through the shared Gson, so each element passes through
 * whatever adapter it has for that type.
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
import com.zalbezo.salesmate.webservices.models.CompanyMultiLookUp;
import com.zalbezo.salesmate.webservices.reqres.CompanyMultiLookUpRelatedRecordRes;

import java.lang.reflect.Type;
import java.util.List;

public class CompanyMultiLookUpRelatedRecordResDs implements JsonDeserializer<CompanyMultiLookUpRelatedRecordRes> {
    @Override
    public CompanyMultiLookUpRelatedRecordRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        CompanyMultiLookUpRelatedRecordRes companyMultiLookUpRelatedRecordRes = new CompanyMultiLookUpRelatedRecordRes();

        companyMultiLookUpRelatedRecordRes.decodeResult(json);

        if (companyMultiLookUpRelatedRecordRes.getResult().isSuccess()) {
            // Each shape is checked before it is cast: the payload must be an object and records
            // an array. Otherwise the list is not set, so a failed result, an array payload or a
            // non-array records value all leave it at its default.
            if (companyMultiLookUpRelatedRecordRes.getData(json).isJsonObject()) {

                JsonObject jsonObject = companyMultiLookUpRelatedRecordRes.getData(json).getAsJsonObject();

                if (JsonUtil.hasProperty(jsonObject, "records")) {
                    if (jsonObject.get("records").isJsonArray()) {
                        JsonArray jsonArray = jsonObject.get("records").getAsJsonArray();
                        // The TypeToken preserves the element type, so Gson builds
                        // CompanyMultiLookUp objects instead of generic maps.
                        Type resultType = new TypeToken<List<CompanyMultiLookUp>>() {
                        }.getType();

                        List<CompanyMultiLookUp> companyMultiLookUps = ApiGson.getInstance().getGson().fromJson(jsonArray, resultType);
                        companyMultiLookUpRelatedRecordRes.setCompanyMultiLookUp(companyMultiLookUps);
                    }
                }
            }
        }

        return companyMultiLookUpRelatedRecordRes;
    }
}
