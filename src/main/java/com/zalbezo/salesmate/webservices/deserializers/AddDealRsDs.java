/*
 * Turns a successful add-deal response into an AddDealRes carrying the new deal's id and a Deal
 * built from the same Data object. The Deal is created only when Data has an "id"; otherwise only
 * the decoded result is present. Title, stage, primary contact name and pipeline pass through
 * StringUtils.unescapeHtml. Ids, the primary company name, currency and timestamps are stored
 * exactly as received.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.reqres.AddDealRes;

import java.lang.reflect.Type;
import java.util.AbstractMap;

public class AddDealRsDs implements JsonDeserializer<AddDealRes> {

    @Override
    public AddDealRes deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {

        AddDealRes baseRes = new AddDealRes();
        baseRes.decodeResult(json);
        if (baseRes.getResult().isSuccess()) {
            if (JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
                JsonObject dealObj = baseRes.getData(json).getAsJsonObject();
                // Without an "id" neither the response id nor the Deal is set, even if the other
                // deal members are present.
                if (JsonUtil.hasProperty(dealObj, "id")) {
                    baseRes.setId(dealObj.get("id").getAsString());
                    Deal deal = new Deal();

                    if (JsonUtil.hasProperty(dealObj, "id")) {
                        deal.setId(dealObj.get("id").getAsString());
                    }
                    if (JsonUtil.hasProperty(dealObj, "title")) {
                        deal.setTitle(StringUtils.unescapeHtml(dealObj.get("title").getAsString()));
                    }
                    if (JsonUtil.hasProperty(dealObj, "dealValue")) {
                        // getAsDouble reads a numeric primitive, and Gson also parses a numeric
                        // string such as "1200.5". Non-numeric text throws NumberFormatException.
                        deal.setDealValue(dealObj.get("dealValue").getAsDouble());
                    }

                    if (JsonUtil.hasProperty(dealObj, "status")) {
                        String statusText = dealObj.get("status").getAsString();
                        // The raw status text is mapped by Deal.DealStatus.findEnumFromValue, so
                        // what an unrecognised status becomes depends on that method.
                        deal.setDealStatus(Deal.DealStatus.findEnumFromValue(statusText));
                    }
                    if (JsonUtil.hasProperty(dealObj, "stage")) {
                        deal.setStage(StringUtils.unescapeHtml(dealObj.get("stage").getAsString()));
                    }
                    // The primary contact is stored as an entry with id as key and name as value.
                    // A missing inner member becomes an empty string, so the entry still exists;
                    // for example, {"name":"Ann"} gives key "" and value "Ann".
                    if (JsonUtil.hasProperty(dealObj, "primaryContact")) {
                        JsonObject primaryContactObj = dealObj.get("primaryContact").getAsJsonObject();
                        String primaryContactName = "";
                        String primaryContactId = "";
                        if (JsonUtil.hasProperty(primaryContactObj, "name")) {
                            primaryContactName = StringUtils.unescapeHtml(primaryContactObj.get("name").getAsString());
                        }
                        if (JsonUtil.hasProperty(primaryContactObj, "id")) {
                            primaryContactId = primaryContactObj.get("id").getAsString();
                        }
                        deal.setPrimaryContact(new AbstractMap.SimpleEntry<>(primaryContactId, primaryContactName));
                    }
                    // Same shape as the contact entry, with id as key and name as value and empty
                    // strings for missing members, but the company name is not passed through
                    // unescapeHtml.
                    if (JsonUtil.hasProperty(dealObj, "primaryCompany")) {
                        JsonObject primaryCompanyObj = dealObj.get("primaryCompany").getAsJsonObject();
                        String primaryCompanyId = "";
                        String primaryCompanyName = "";
                        if (JsonUtil.hasProperty(primaryCompanyObj, "id")) {
                            primaryCompanyId = primaryCompanyObj.get("id").getAsString();
                        }
                        if (JsonUtil.hasProperty(primaryCompanyObj, "name")) {
                            primaryCompanyName = primaryCompanyObj.get("name").getAsString();
                        }
                        deal.setPrimaryCompany(new AbstractMap.SimpleEntry<>(primaryCompanyId, primaryCompanyName));
                    }
                    // Currency is accepted in two shapes. An object uses its "code", so
                    // {"code":"USD"} gives "USD", and currency stays unset if there is no code.
                    // Any other value is read with getAsString, so "USD" is stored as is.
                    if (JsonUtil.hasProperty(dealObj, "currency")) {
                        if (dealObj.get("currency").isJsonObject()) {
                            JsonObject currencyObj = dealObj.get("currency").getAsJsonObject();
                            if (JsonUtil.hasProperty(currencyObj, "code")) {
                                deal.setCurrency(currencyObj.get("code").getAsString());
                            }
                        } else {
                            deal.setCurrency(dealObj.get("currency").getAsString());
                        }

                    }
                    // Both timestamps are kept as the raw strings from the response, with no date
                    // parsing here.
                    if (JsonUtil.hasProperty(dealObj, "lastActivityAt")) {
                        deal.setLastActivityAt(dealObj.get("lastActivityAt").getAsString());
                    }
                    if (JsonUtil.hasProperty(dealObj, "lastCommunicationAt")) {
                        deal.setLastCommunicationAt(dealObj.get("lastCommunicationAt").getAsString());
                    }
                    if (JsonUtil.hasProperty(dealObj, "pipeline")) {
                        deal.setPipeline(StringUtils.unescapeHtml(dealObj.get("pipeline").getAsString()));
                    }
                    baseRes.setDeal(deal);
                }

            }
        }
        return baseRes;
    }

}
