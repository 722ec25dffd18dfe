/*
 * Unwraps a sales-summary response into a SalesSummary holding a total value and a deal count for
 * each of won, lost and open deals. The summary is built only on a successful result. Each of the
 * three groups is optional, but a group that is present must hold both of its numbers.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.SalesSummary;
import com.zalbezo.salesmate.webservices.reqres.SalesSummaryRes;

import java.lang.reflect.Type;

public class SalesSummaryResDs implements JsonDeserializer<SalesSummaryRes> {
    @Override
    public SalesSummaryRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        SalesSummaryRes salesSummaryRes = new SalesSummaryRes();
        salesSummaryRes.decodeResult(json);
        if (salesSummaryRes.getResult().isSuccess()) {
            SalesSummary salesSummary = new SalesSummary();
            // The data must be a JSON object here, or getAsJsonObject throws.
            JsonObject jsonObject = salesSummaryRes.getData(json).getAsJsonObject();

            // Inside a group both totalDealValue and totalDeals are required. For example,
            // {"wonDeals":{"totalDealValue":1500.5,"totalDeals":3}} sets a won value of 1500.5 and
            // a won count of 3, while a missing inner key makes get return null and the getter
            // call throw NullPointerException.
            if (JsonUtil.hasProperty(jsonObject, "wonDeals")) {
                JsonObject wonObj = jsonObject.get("wonDeals").getAsJsonObject();
                double wonTotal = wonObj.get("totalDealValue").getAsDouble();
                int wonDeal = wonObj.get("totalDeals").getAsInt();
                salesSummary.setWonDealTotalValue(wonTotal);
                salesSummary.setWonDealCount(wonDeal);
            }

            // The lost group follows the same rule. If it is absent, the lost setters are never
            // called and their fields keep the model's defaults.
            if (JsonUtil.hasProperty(jsonObject, "lostDeals")) {
                JsonObject lostObj = jsonObject.get("lostDeals").getAsJsonObject();
                double lostTotal = lostObj.get("totalDealValue").getAsDouble();
                int lostDeal = lostObj.get("totalDeals").getAsInt();
                salesSummary.setLostDealTotalValue(lostTotal);
                salesSummary.setLostDealCount(lostDeal);
            }

            if (JsonUtil.hasProperty(jsonObject, "openDeals")) {
                JsonObject openObj = jsonObject.get("openDeals").getAsJsonObject();
                double openTotal = openObj.get("totalDealValue").getAsDouble();
                int openDeal = openObj.get("totalDeals").getAsInt();
                salesSummary.setOpenDealTotalValue(openTotal);
                salesSummary.setOpenDealCount(openDeal);
            }

            // The summary is attached even if none of the three groups was present, in which case
            // all its values are defaults.
            salesSummaryRes.setSalesSummary(salesSummary);
        }
        return salesSummaryRes;
    }
}
