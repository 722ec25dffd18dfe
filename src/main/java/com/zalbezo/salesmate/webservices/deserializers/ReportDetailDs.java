/*
 * Builds a ReportDetail from one report-definition JSON object, one optional key at a time, so any
 * absent key leaves its field at the model's default. Nested objects are handled in place.
 * chartConfig also yields the chart type, and dimensionsAvailable yields four dimension flags.
 * Typed values and string lists are handed to the shared Gson from ApiGson rather than to the
 * supplied context. Only filter, displaying and fieldsToQuery are guarded against null or
 * wrong-kind values; for the other keys a value of the wrong kind makes the matching Gson getter
 * throw.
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
import com.zalbezo.salesmate.webservices.models.ChartType;
import com.zalbezo.salesmate.webservices.models.DateDimensionValue;
import com.zalbezo.salesmate.webservices.models.ReportDetail;

import java.lang.reflect.Type;
import java.util.List;

public class ReportDetailDs implements JsonDeserializer<ReportDetail> {
    @Override
    public ReportDetail deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ReportDetail reportDetail = new ReportDetail();
        // The input must be a JSON object; getAsJsonObject throws IllegalStateException otherwise.
        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            reportDetail.setId(jsonObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "name")) {
            reportDetail.setName(jsonObject.get("name").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "description")) {
            reportDetail.setDescription(jsonObject.get("description").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "filter")) {
            // filter is stored only when it is an object; a null or any other value leaves it
            // unset without an error.
            if (!jsonObject.get("filter").isJsonNull() && jsonObject.get("filter").isJsonObject()) {
                reportDetail.setFilter(jsonObject.get("filter").getAsJsonObject());
            }
        }

        if (JsonUtil.hasProperty(jsonObject, "chartTheme")) {
            reportDetail.setChartTheme(jsonObject.get("chartTheme").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "chartConfig")) {
            // The whole chartConfig object is kept as raw JSON, and its chartType is also lifted
            // into a typed field. If chartConfig is not an object, this line throws.
            JsonObject chartConfig = jsonObject.get("chartConfig").getAsJsonObject();
            reportDetail.setChartConfig(chartConfig);

            if (JsonUtil.hasProperty(chartConfig, "chartType")) {
                // ChartType is resolved from the string through findEnumFromValue, so the result
                // depends on how that lookup matches the text.
                reportDetail.setChartType(ChartType.findEnumFromValue(chartConfig.get("chartType").getAsString()));
            }
        }

        if (JsonUtil.hasProperty(jsonObject, "renderAs")) {
            reportDetail.setRenderAs(jsonObject.get("renderAs").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "isCustomReport")) {
            reportDetail.setCustomReport(jsonObject.get("isCustomReport").getAsBoolean());
        }

        // Each of the four flags inside dimensionsAvailable is optional on its own. For example,
        // {"dateDimension":true} sets only the date flag and leaves the pipeline, team and user
        // flags untouched.
        if (JsonUtil.hasProperty(jsonObject, "dimensionsAvailable")) {
            JsonObject jsonObj = jsonObject.get("dimensionsAvailable").getAsJsonObject();

            if (JsonUtil.hasProperty(jsonObj, "dateDimension")) {
                reportDetail.setDateDimension(jsonObj.get("dateDimension").getAsBoolean());
            }

            if (JsonUtil.hasProperty(jsonObj, "pipelineDimension")) {
                reportDetail.setPipelineDimension(jsonObj.get("pipelineDimension").getAsBoolean());
            }

            if (JsonUtil.hasProperty(jsonObj, "teamDimension")) {
                reportDetail.setTeamDimension(jsonObj.get("teamDimension").getAsBoolean());
            }

            if (JsonUtil.hasProperty(jsonObj, "userDimension")) {
                reportDetail.setUserDimension(jsonObj.get("userDimension").getAsBoolean());
            }
        }

        if (JsonUtil.hasProperty(jsonObject, "dateDimensionValue")) {
            JsonObject jsonObj = jsonObject.get("dateDimensionValue").getAsJsonObject();
            // The shared Gson from ApiGson maps this object, so whatever adapter that instance has
            // for DateDimensionValue applies.
            DateDimensionValue dateDimensionValue = ApiGson.getInstance().getGson().fromJson(jsonObj, DateDimensionValue.class);
            reportDetail.setDateDimensionValue(dateDimensionValue);
        }

        if (JsonUtil.hasProperty(jsonObject, "pipelineDimensionValue")) {
            // The anonymous TypeToken subclass keeps the List<String> element type at runtime,
            // which List.class alone would lose. fromJson needs that type to build a list of
            // strings.
            Type type = new TypeToken<List<String>>() {
            }.getType();

            // Unlike displaying and fieldsToQuery, the three dimension-value lists are read
            // without a null or array guard, so the value must be a JSON array.
            JsonArray jsonArray = jsonObject.get("pipelineDimensionValue").getAsJsonArray();
            List<String> pipelineDimensionValue = ApiGson.getInstance().getGson().fromJson(jsonArray, type);
            reportDetail.setPipelineDimensionValueList(pipelineDimensionValue);
        }

        if (JsonUtil.hasProperty(jsonObject, "userDimensionValue")) {
            Type type = new TypeToken<List<String>>() {
            }.getType();

            JsonArray jsonArray = jsonObject.get("userDimensionValue").getAsJsonArray();
            List<String> userDimensionValue = ApiGson.getInstance().getGson().fromJson(jsonArray, type);
            reportDetail.setUserDimensionValueList(userDimensionValue);
        }

        if (JsonUtil.hasProperty(jsonObject, "teamDimensionValue")) {
            Type type = new TypeToken<List<String>>() {
            }.getType();

            JsonArray jsonArray = jsonObject.get("teamDimensionValue").getAsJsonArray();
            List<String> teamDimensionValue = ApiGson.getInstance().getGson().fromJson(jsonArray, type);
            reportDetail.setTeamDimensionValueList(teamDimensionValue);
        }

        if (JsonUtil.hasProperty(jsonObject, "uiComponent")) {
            reportDetail.setUiComponent(jsonObject.get("uiComponent").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "sortBy")) {
            reportDetail.setSortBy(jsonObject.get("sortBy").getAsJsonObject());
        }

        if (JsonUtil.hasProperty(jsonObject, "measureBy")) {
            reportDetail.setMeasureBy(jsonObject.get("measureBy").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "gridType")) {
            reportDetail.setGridType(jsonObject.get("gridType").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "displayOptions")) {
            reportDetail.setDisplayOptions(jsonObject.get("displayOptions").getAsJsonObject());
        }

        if (JsonUtil.hasProperty(jsonObject, "displaying")) {
            // displaying is converted only when it is an array; a null value is skipped, leaving
            // the list unset rather than empty.
            if (!jsonObject.get("displaying").isJsonNull() && jsonObject.get("displaying").isJsonArray()) {
                JsonArray jsonArray = jsonObject.get("displaying").getAsJsonArray();
                Type type = new TypeToken<List<String>>() {
                }.getType();
                List<String> displaying = ApiGson.getInstance().getGson().fromJson(jsonArray, type);
                reportDetail.setDisplaying(displaying);
            }
        }

        // fieldsToQuery follows the same guard as displaying: only an array value is turned into a
        // string list.
        if (JsonUtil.hasProperty(jsonObject, "fieldsToQuery")) {
            if (!jsonObject.get("fieldsToQuery").isJsonNull() && jsonObject.get("fieldsToQuery").isJsonArray()) {
                JsonArray jsonArray = jsonObject.get("fieldsToQuery").getAsJsonArray();
                Type type = new TypeToken<List<String>>() {
                }.getType();
                List<String> fieldsToQuery = ApiGson.getInstance().getGson().fromJson(jsonArray, type);
                reportDetail.setFieldsToQuery(fieldsToQuery);
            }
        }

        // The fields are filled in order, and a Gson exception on any key aborts the whole call,
        // so no partially built ReportDetail is returned.
        return reportDetail;
    }
}
