/*
 * Turns a company search response into a CompanySearchRes; here "Data" is itself a JSON array of
 * companies, not an object wrapping rows as in the by-view response.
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
import com.zalbezo.salesmate.webservices.reqres.CompanySearchRes;

import java.lang.reflect.Type;
import java.util.List;

public class CompanySearchResDs implements JsonDeserializer<CompanySearchRes> {

    @Override
    public CompanySearchRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        CompanySearchRes companySearchRes = new CompanySearchRes();
        companySearchRes.decodeResult(json);

        if (JsonUtil.hasProperty(jsonObject, "Data")) {
            // If getData yields anything but an array, getAsJsonArray throws
            // IllegalStateException.
            JsonArray jsonArray = companySearchRes.getData(json).getAsJsonArray();
            // The anonymous TypeToken subclass keeps the List<Company> element type at runtime, so
            // Gson builds Company objects rather than generic maps.
            Type type = new TypeToken<List<Company>>() {
            }.getType();
            List<Company> companies = ApiGson.getInstance().getGson().fromJson(jsonArray, type);
            companySearchRes.setCompanies(companies);
        }

        return companySearchRes;
    }
}
