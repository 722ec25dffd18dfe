/*
 * Turns a response envelope whose data object maps stage names to per-stage totals into a
 * DealStageSummaryRes. After decodeResult, the success branch walks each stage entry and builds
 * one DealStageSummary from its optional totals. It stores the same instances both in a list and
 * in a map keyed by stage name, so a caller can iterate in order or look a stage up directly.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.DealStageSummary;
import com.zalbezo.salesmate.webservices.reqres.DealStageSummaryRes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealStageSummaryResDs implements JsonDeserializer<DealStageSummaryRes> {
    @Override
    public DealStageSummaryRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DealStageSummaryRes res = new DealStageSummaryRes();
        res.decodeResult(json);
        if (res.getResult().isSuccess()) {
            // A data value that is not a JSON object makes getAsJsonObject throw
            // IllegalStateException, so a successful response must carry an object here.
            JsonObject data = res.getData(json).getAsJsonObject();

            List<DealStageSummary> items = new ArrayList<>();
            Map<String, DealStageSummary> itemMap = new HashMap<>();
            // Example: {"Won":{"dealValueTotal":1500.5,"totalDeals":3}} gives one summary with
            // stage "Won", value 1500.5 and 3 deals, with forecastTotal left unset. It is listed
            // once and mapped under "Won".
            for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
                String stageName = entry.getKey();
                DealStageSummary dealSummary = new DealStageSummary();
                dealSummary.setStage(stageName);
                JsonObject item = entry.getValue().getAsJsonObject();
                if (JsonUtil.hasProperty(item, "dealValueTotal"))
                    dealSummary.setDealValueTotal(item.get("dealValueTotal").getAsDouble());
                if (JsonUtil.hasProperty(item, "forecastTotal"))
                    dealSummary.setForecastTotal(item.get("forecastTotal").getAsDouble());
                if (JsonUtil.hasProperty(item, "totalDeals"))
                    dealSummary.setTotalDeals(item.get("totalDeals").getAsInt());
                items.add(dealSummary);
                // JSON object keys are unique, so no map entry is overwritten and the list and the
                // map always end with the same count.
                itemMap.put(stageName, dealSummary);
            }

            res.setDealStageSummaryList(items);
            res.setDealStageSummaryMap(itemMap);
        }
        return res;
    }
}
