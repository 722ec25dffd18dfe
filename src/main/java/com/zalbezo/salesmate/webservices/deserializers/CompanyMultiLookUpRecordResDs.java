/*
 * Reads a company lookup response into a CompanyMultiLookUpRecordRes. decodeResult fixes the
 * status, and on success the object returned by getData is searched for a records array. The
 * shared Gson turns that array into a list of Company, applying whatever adapter it has for
 * Company.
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
import com.zalbezo.salesmate.webservices.models.Company;
import com.zalbezo.salesmate.webservices.reqres.CompanyMultiLookUpRecordRes;

import java.lang.reflect.Type;
import java.util.List;

public class CompanyMultiLookUpRecordResDs implements JsonDeserializer<CompanyMultiLookUpRecordRes> {
    @Override
    public CompanyMultiLookUpRecordRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        CompanyMultiLookUpRecordRes companyMultiLookUpRecordRes = new CompanyMultiLookUpRecordRes();
        companyMultiLookUpRecordRes.decodeResult(json);

        if (companyMultiLookUpRecordRes.getResult().isSuccess()) {
            // The payload is cast to an object with no type check, unlike in
            // CompanyMultiLookUpRelatedRecordResDs, so an array payload throws here.
            JsonObject jsonObject = companyMultiLookUpRecordRes.getData(json).getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "records")) {
                // records is also cast without a type check, and a missing key leaves the company
                // list unset.
                JsonArray jsonArray = jsonObject.getAsJsonArray("records");
                Type resultType = new TypeToken<List<Company>>() {
                }.getType();

                List<Company> companies = ApiGson.getInstance().getGson().fromJson(jsonArray, resultType);
                companyMultiLookUpRecordRes.setCompanies(companies);
            }
        }
        return companyMultiLookUpRecordRes;
    }
}
