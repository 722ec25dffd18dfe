/*
 * Maps one report-list entry to a Report, copying chartType, folderId, folderName, id and
 * reportName when each key is present and leaving any absent ones at the model's defaults.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.ChartType;
import com.zalbezo.salesmate.webservices.models.Report;

import java.lang.reflect.Type;

public class ReportDs implements JsonDeserializer<Report> {
    @Override
    public Report deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Report report = new Report();
        JsonObject jsonObject = json.getAsJsonObject();

        // The chart type string is turned into a ChartType through findEnumFromValue rather than
        // being stored as raw text.
        if (JsonUtil.hasProperty(jsonObject, "chartType")) {
            report.setChartType(ChartType.findEnumFromValue(jsonObject.get("chartType").getAsString()));
        }

        if (JsonUtil.hasProperty(jsonObject, "folderId")) {
            report.setFolderId(jsonObject.get("folderId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "folderName")) {
            report.setFolderName(jsonObject.get("folderName").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            report.setId(jsonObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "reportName")) {
            report.setReportName(jsonObject.get("reportName").getAsString());
        }

        // An object with none of the five keys still yields a Report, with every field at its
        // default.
        return report;
    }
}
