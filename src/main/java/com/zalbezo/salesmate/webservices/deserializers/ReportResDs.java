/*
 * Unwraps a report list response by decoding the result and then mapping the data array to a list
 * of Report with the shared Gson. There is no success check before the array is read, so getData
 * must yield a JSON array in every case, or getAsJsonArray throws.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Report;
import com.zalbezo.salesmate.webservices.reqres.ReportRes;

import java.lang.reflect.Type;
import java.util.List;

public class ReportResDs implements JsonDeserializer<ReportRes> {
    @Override
    public ReportRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ReportRes reportRes = new ReportRes();
        reportRes.decodeResult(json);

        JsonArray jsonArray = reportRes.getData(json).getAsJsonArray();
        Type listType = new TypeToken<List<Report>>() {
        }.getType();

        // Each element goes through the adapter that ApiGson's Gson holds for Report.
        reportRes.setReports(ApiGson.getInstance().getGson().fromJson(jsonArray, listType));
        return reportRes;
    }
}
