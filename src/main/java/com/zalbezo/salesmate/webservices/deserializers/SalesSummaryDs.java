/*
 * Gson deserializer that builds a SalesSummaryRes from a sales-summary response by decoding its
 * result status first and, only when that result reports success, copying the won, lost and open
 * deal totals and counts from the "Data" object into a SalesSummary that is attached to the
 * response.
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

public class SalesSummaryDs implements JsonDeserializer<SalesSummaryRes> {

    @Override
    public SalesSummaryRes deserialize(JsonElement json, Type typeOfT,
                                       JsonDeserializationContext context) throws JsonParseException {
        SalesSummary salesSummary = new SalesSummary();
        SalesSummaryRes salesSummaryRes = new SalesSummaryRes();
        salesSummaryRes.decodeResult(json);
        if (salesSummaryRes.getResult().isSuccess()) {
            JsonObject jsonObject = json.getAsJsonObject();
            // "Data" and each of its three deal groups are optional; a missing one leaves the
            // matching summary fields unset instead of failing.
            if (JsonUtil.hasProperty(jsonObject, "Data")) {
                JsonObject data = jsonObject.get("Data").getAsJsonObject();
                if (JsonUtil.hasProperty(data, "wonDeals")) {
                    JsonObject wonDeals = data.get("wonDeals").getAsJsonObject();
                    // Inside a group that is present, both keys are required: Gson's get returns
                    // null for an absent key, so a missing totalDealValue or totalDeals ends in a
                    // NullPointerException, and a non-numeric value makes the getAs call throw.
                    double wonDealTotalValue = wonDeals.get("totalDealValue").getAsDouble();
                    int wonDealCount = wonDeals.get("totalDeals").getAsInt();
                    salesSummary.setWonDealTotalValue(wonDealTotalValue);
                    salesSummary.setWonDealCount(wonDealCount);
                }
                if (JsonUtil.hasProperty(data, "lostDeals")) {
                    JsonObject lostDeals = data.get("lostDeals").getAsJsonObject();
                    double lostDealTotalValue = lostDeals.get("totalDealValue").getAsDouble();
                    int lostDealCount = lostDeals.get("totalDeals").getAsInt();
                    salesSummary.setLostDealTotalValue(lostDealTotalValue);
                    salesSummary.setLostDealCount(lostDealCount);
                }
                if (JsonUtil.hasProperty(data, "openDeals")) {
                    JsonObject openDeals = data.get("openDeals").getAsJsonObject();
                    double openDealTotalValue = openDeals.get("totalDealValue").getAsDouble();
                    int openDealCount = openDeals.get("totalDeals").getAsInt();
                    salesSummary.setOpenDealTotalValue(openDealTotalValue);
                    salesSummary.setOpenDealCount(openDealCount);
                }
            }
        }
        // The summary is attached even when the result failed, so callers always receive a
        // non-null SalesSummary, possibly with no fields set.
        salesSummaryRes.setSalesSummary(salesSummary);
        return salesSummaryRes;
    }
}
