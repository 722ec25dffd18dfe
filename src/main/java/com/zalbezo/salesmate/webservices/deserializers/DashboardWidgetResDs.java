/*
 * Loads a dashboard's widgets as ReportDetail objects. The shared result is decoded first, and
 * only when it reports success is the getData payload read as an array and converted with the
 * shared ApiGson Gson.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.ReportDetail;
import com.zalbezo.salesmate.webservices.reqres.DashboardWidgetRes;

import java.lang.reflect.Type;
import java.util.List;

public class DashboardWidgetResDs implements JsonDeserializer<DashboardWidgetRes> {

  @Override
  public DashboardWidgetRes deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {

    DashboardWidgetRes dashboardWidgetRes = new DashboardWidgetRes();
    dashboardWidgetRes.decodeResult(json);

    if (dashboardWidgetRes.getResult().isSuccess()) {
      JsonArray array = dashboardWidgetRes.getData(json).getAsJsonArray();
      // The TypeToken carries the ReportDetail element type into Gson. An empty array gives an
      // empty list rather than leaving the widgets unset.
      Type type = new TypeToken<List<ReportDetail>>() {
      }.getType();

      List<ReportDetail> reportDetails = ApiGson.getInstance().getGson().fromJson(array, type);
      dashboardWidgetRes.setWidgets(reportDetails);
    }

    return dashboardWidgetRes;
  }
}
