/*
 * Turns a report-data API response into a ReportDataRes, attaching a ReportData only when the
 * decoded result reports success. Each known key in the data object is copied when present.
 * Array-valued keys also must really be JSON arrays, while the date, frequency and extraInfo keys
 * are read without a kind check.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.ReportData;
import com.zalbezo.salesmate.webservices.reqres.ReportDataRes;

import java.lang.reflect.Type;

public class ReportDataResDs implements JsonDeserializer<ReportDataRes> {
    @Override
    public ReportDataRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ReportDataRes reportDataRes = new ReportDataRes();
        // The result is decoded first because the success check on the next line reads it; on
        // failure the response is returned with no ReportData set.
        reportDataRes.decodeResult(json);
        if (reportDataRes.getResult().isSuccess()) {
            ReportData reportData = new ReportData();

            JsonObject jsonObject = reportDataRes.getData(json).getAsJsonObject();

            // A key that is present but holds null, an object or a primitive is skipped, leaving
            // that ReportData field at its default. The same rule holds for the four array keys
            // below.
            if (JsonUtil.hasProperty(jsonObject, "categories") && jsonObject.get("categories").isJsonArray()) {
                reportData.setCategories(jsonObject.get("categories").getAsJsonArray());
            }

            if (JsonUtil.hasProperty(jsonObject, "data") && jsonObject.get("data").isJsonArray()) {
                reportData.setData(jsonObject.get("data").getAsJsonArray());
            }

            if (JsonUtil.hasProperty(jsonObject, "dataComparisonPercentage") && jsonObject.get("dataComparisonPercentage").isJsonArray()) {
                reportData.setDataComparisonPercentage(jsonObject.get("dataComparisonPercentage").getAsJsonArray());
            }

            if (JsonUtil.hasProperty(jsonObject, "dataPreviousPeriod") && jsonObject.get("dataPreviousPeriod").isJsonArray()) {
                reportData.setDataPreviousPeriod(jsonObject.get("dataPreviousPeriod").getAsJsonArray());
            }

            if (JsonUtil.hasProperty(jsonObject, "stages") && jsonObject.get("stages").isJsonArray()) {
                reportData.setStages(jsonObject.get("stages").getAsJsonArray());
            }

            // These scalar keys are not checked for kind, so a non-primitive value that passes
            // hasProperty makes getAsString throw.
            if (JsonUtil.hasProperty(jsonObject, "fromDate")) {
                reportData.setFromDate(jsonObject.get("fromDate").getAsString());
            }

            if (JsonUtil.hasProperty(jsonObject, "toDate")) {
                reportData.setToDate(jsonObject.get("toDate").getAsString());
            }

            if (JsonUtil.hasProperty(jsonObject, "frequency")) {
                reportData.setFrequency(jsonObject.get("frequency").getAsString());
            }

            // getAsJsonObject throws IllegalStateException if extraInfo holds anything but an
            // object.
            if (JsonUtil.hasProperty(jsonObject, "extraInfo")) {
                reportData.setExtraInfo(jsonObject.get("extraInfo").getAsJsonObject());
            }

            // Attached only after every optional key has been tried, so the response carries a
            // fully populated ReportData or none at all.
            reportDataRes.setReportData(reportData);

        }
        return reportDataRes;
    }
}
