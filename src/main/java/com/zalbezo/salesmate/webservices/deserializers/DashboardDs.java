/*
 * Builds a Dashboard from one dashboard JSON object. "id" and "name" are copied as strings,
 * "dateDimensionValue" is converted as a nested object, and the pipeline, user and team dimension
 * arrays become lists of strings. Each key is optional; an absent key leaves that Dashboard
 * property untouched. Nested values go through the shared ApiGson Gson rather than the supplied
 * context.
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
import com.zalbezo.salesmate.webservices.models.Dashboard;
import com.zalbezo.salesmate.webservices.models.DateDimensionValue;

import java.lang.reflect.Type;
import java.util.List;

public class DashboardDs implements JsonDeserializer<Dashboard> {

  @Override
  public Dashboard deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {
    JsonObject jsonObject = json.getAsJsonObject();
    Dashboard dashboard = new Dashboard();

    if (JsonUtil.hasProperty(jsonObject, "id")) {
      dashboard.setId(jsonObject.get("id").getAsString());
    }

    if (JsonUtil.hasProperty(jsonObject, "name")) {
      dashboard.setName(jsonObject.get("name").getAsString());
    }

    if (JsonUtil.hasProperty(jsonObject, "dateDimensionValue")) {
      JsonObject dateDimensionObject = jsonObject.get("dateDimensionValue").getAsJsonObject();
      // The nested object is handed to the shared Gson as DateDimensionValue.class, so it is
      // decoded by whatever adapter that Gson holds for the class. A value that is not an object
      // fails at getAsJsonObject.
      dashboard.setDateDimensionValue(ApiGson.getInstance().getGson().fromJson(dateDimensionObject, DateDimensionValue.class));
    }

    if (JsonUtil.hasProperty(jsonObject, "pipelineDimensionValue")) {
      // With this TypeToken an array such as ["p1","p2"] becomes a two-element List<String>, and a
      // number element like 5 is read as the string "5".
      Type stringTypeList = new TypeToken<List<String>>() {
      }.getType();

      JsonArray array = jsonObject.get("pipelineDimensionValue").getAsJsonArray();
      dashboard.setPipelineDimensionValueList(ApiGson.getInstance().getGson().fromJson(array, stringTypeList));
    }

    if (JsonUtil.hasProperty(jsonObject, "userDimensionValue")) {
      Type stringTypeList = new TypeToken<List<String>>() {
      }.getType();

      JsonArray array = jsonObject.get("userDimensionValue").getAsJsonArray();
      dashboard.setUserDimensionValueList(ApiGson.getInstance().getGson().fromJson(array, stringTypeList));
    }

    if (JsonUtil.hasProperty(jsonObject, "teamDimensionValue")) {
      Type stringTypeList = new TypeToken<List<String>>() {
      }.getType();

      JsonArray array = jsonObject.get("teamDimensionValue").getAsJsonArray();
      dashboard.setTeamDimensionValueList(ApiGson.getInstance().getGson().fromJson(array, stringTypeList));
    }

    return dashboard;
  }
}
