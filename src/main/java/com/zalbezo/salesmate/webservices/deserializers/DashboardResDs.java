/*
 * Decodes the dashboards list. After the shared result is decoded, a successful reply's payload
 * from getData is taken as an array and converted into Dashboard objects with the shared ApiGson
 * Gson.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Dashboard;
import com.zalbezo.salesmate.webservices.reqres.DashboardRes;

import java.lang.reflect.Type;
import java.util.List;

public class DashboardResDs implements JsonDeserializer<DashboardRes> {

  @Override
  public DashboardRes deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    DashboardRes res = new DashboardRes();
    res.decodeResult(json);
    // On success the payload must be a JSON array, otherwise getAsJsonArray throws. A failed
    // result skips parsing and leaves the dashboards unset.
    if (res.getResult().isSuccess()) {
      JsonArray array = res.getData(json).getAsJsonArray();
      Type type = new TypeToken<List<Dashboard>>() {
      }.getType();

      List<Dashboard> dashboards = ApiGson.getInstance().getGson().fromJson(array, type);
      res.setDashboards(dashboards);
    }
    return res;
  }
}
