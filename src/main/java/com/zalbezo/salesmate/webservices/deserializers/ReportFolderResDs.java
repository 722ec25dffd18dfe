/*
 * Unwraps a report-folder list response: it decodes the result, then maps the data array to a list
 * of ReportFolder with the shared Gson. The folder list is read without first checking whether the
 * result succeeded, so the data returned by getData must be a JSON array, or getAsJsonArray
 * throws.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.ReportFolder;
import com.zalbezo.salesmate.webservices.reqres.ReportFolderRes;

import java.lang.reflect.Type;
import java.util.List;

public class ReportFolderResDs implements JsonDeserializer<ReportFolderRes> {
    @Override
    public ReportFolderRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ReportFolderRes reportFolderRes = new ReportFolderRes();
        reportFolderRes.decodeResult(json);

        JsonArray jsonArray = reportFolderRes.getData(json).getAsJsonArray();
        // The TypeToken subclass keeps the ReportFolder element type at runtime so fromJson builds
        // typed elements rather than untyped maps.
        Type listType = new TypeToken<List<ReportFolder>>() {
        }.getType();

        reportFolderRes.setReportFolders(ApiGson.getInstance().getGson().fromJson(jsonArray, listType));
        return reportFolderRes;
    }
}
