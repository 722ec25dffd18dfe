/*
 * Decodes a response into a ClearBitCompanyRes. decodeResult reads the status first, and only when
 * getResult reports success is the top-level Data array turned into a list of ClearBitCompany
 * through the shared Gson.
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
import com.zalbezo.salesmate.webservices.models.ClearBitCompany;
import com.zalbezo.salesmate.webservices.reqres.ClearBitCompanyRes;

import java.lang.reflect.Type;
import java.util.List;

public class ClearBitCompanyResDs implements JsonDeserializer<ClearBitCompanyRes> {
    @Override
    public ClearBitCompanyRes deserialize(JsonElement json, Type date, JsonDeserializationContext typeOfT) throws JsonParseException {
        ClearBitCompanyRes clearBitCompanyRes = new ClearBitCompanyRes();
        clearBitCompanyRes.decodeResult(json);
        // On a failed result, or when Data is absent, the company list is never set and stays at
        // its default.
        if (clearBitCompanyRes.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                JsonArray jsonArray = jsonObject.get("Data").getAsJsonArray();
                // The TypeToken keeps List<ClearBitCompany> at runtime, so Gson applies whatever
                // adapter it has for ClearBitCompany to each element.
                Type resultType = new TypeToken<List<ClearBitCompany>>() {
                }.getType();
                List<ClearBitCompany> clearBitCompanies = ApiGson.getInstance().getGson().fromJson(jsonArray, resultType);
                clearBitCompanyRes.setClearBitCompanies(clearBitCompanies);
            }
        }

        return clearBitCompanyRes;
    }
}
