/*
 * Turns a company "search by view" response into a CompanySearchByViewRes. The result block is
 * decoded first; then the paging figures, the selected view and the company rows are copied out of
 * the "Data" object. Each row is handed whole to the shared ApiGson Gson instance as a Company, so
 * any custom handling for Company lives there and not here.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Company;
import com.zalbezo.salesmate.webservices.reqres.CompanySearchByViewRes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CompanySearchByViewResDs implements JsonDeserializer<CompanySearchByViewRes> {

    @Override
    public CompanySearchByViewRes deserialize(JsonElement json, Type typeOfT,
                                              JsonDeserializationContext context) throws JsonParseException {
        JsonObject jObject = json.getAsJsonObject();
        CompanySearchByViewRes companySearchByViewRes = new CompanySearchByViewRes();
        // decodeResult runs before "Data" is looked at, and whether the call reported success is
        // never tested, so a failed response that still carries "Data" is parsed the same way.
        companySearchByViewRes.decodeResult(json);

        if (JsonUtil.hasProperty(jObject, "Data")) {
            JsonObject data = companySearchByViewRes.getData(jObject).getAsJsonObject();

            if (JsonUtil.hasProperty(data, "totalRows")) {
                companySearchByViewRes.setTotalRows(data.get("totalRows").getAsInt());
            }
            if (JsonUtil.hasProperty(data, "totalPages")) {
                companySearchByViewRes.setTotalPages(data.get("totalPages").getAsInt());
            }
            if (JsonUtil.hasProperty(data, "selectedView")) {
                companySearchByViewRes.setLastSelectedView(data.get("selectedView").getAsString());
            }
            // Without a "data" key the company list is never set. An empty array gives an empty
            // list.
            if (JsonUtil.hasProperty(data, "data")) {
                JsonArray jsonArray = data.get("data").getAsJsonArray();
                List<Company> companyList = new ArrayList<>();

                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject currentObj = jsonArray.get(i).getAsJsonObject();
                    companyList.add(ApiGson.getInstance().getGson().fromJson(currentObj, Company.class));
                }
                companySearchByViewRes.setCompanyList(companyList);
            }
        }
        return companySearchByViewRes;
    }
}
