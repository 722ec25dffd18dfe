/*
 * Unwraps a report-detail API response: it decodes the result status and, on success only, maps
 * the data object to a ReportDetail through the shared Gson from ApiGson. When the result is not a
 * success, the ReportDetail is left unset.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.ReportDetail;
import com.zalbezo.salesmate.webservices.reqres.ReportDetailRes;

import java.lang.reflect.Type;

public class ReportDetailResDs implements JsonDeserializer<ReportDetailRes> {
    @Override
    public ReportDetailRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ReportDetailRes reportDetailRes = new ReportDetailRes();
        reportDetailRes.decodeResult(json);
        if (reportDetailRes.getResult().isSuccess()) {
            JsonObject jsonObject = reportDetailRes.getData(json).getAsJsonObject();
            // Mapping goes through ApiGson's Gson rather than the context, so the adapter that
            // instance holds for ReportDetail does the field-level work.
            reportDetailRes.setReportDetail(ApiGson.getInstance().getGson().fromJson(jsonObject, ReportDetail.class));
        }
        return reportDetailRes;
    }
}
