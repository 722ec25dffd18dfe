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

/**
 * Builds a Deal only when Data holds an id; without an id, neither the response id nor the deal is
 * set.
 */
public class AddDealRsDs implements JsonDeserializer<AddDealRes> {

    @Override
    public AddDealRes deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {

        AddDealRes baseRes = new AddDealRes();
        baseRes.decodeResult(json);
        if (baseRes.getResult().isSuccess()) {
            if (JsonUtil.hasProperty(json.l(), "Data")) {
                JsonObject dealObj = baseRes.getData(json).l();
                if (JsonUtil.hasProperty(dealObj, "id")) {
                    baseRes.setId(dealObj.c("id").c());
                    Deal deal = new Deal();

                    if (JsonUtil.hasProperty(dealObj, "id")) {
                        deal.setId(dealObj.c("id").c());
                    }
                    // Title, stage, pipeline and primary contact name are HTML-unescaped; primary
                    // company name and currency are stored as received.
                    if (JsonUtil.hasProperty(dealObj, "title")) {
                        deal.setTitle(StringUtils.unescapeHtml(dealObj.c("title").c()));
                    }
                    if (JsonUtil.hasProperty(dealObj, "dealValue")) {
                        deal.setDealValue(dealObj.c("dealValue").d());
                    }

                    if (JsonUtil.hasProperty(dealObj, "status")) {
                        String statusText = dealObj.c("status").c();
                        deal.setDealStatus(Deal.DealStatus.findEnumFromValue(statusText));
                    }
                    if (JsonUtil.hasProperty(dealObj, "stage")) {
                        deal.setStage(StringUtils.unescapeHtml(dealObj.c("stage").c()));
                    }
                    // Becomes an (id, name) entry, id first; a missing id or name falls back to an
                    // empty string, so the entry is set whenever the key exists.
                    if (JsonUtil.hasProperty(dealObj, "primaryContact")) {
                        JsonObject primaryContactObj = dealObj.c("primaryContact").l();
                        String primaryContactName = "";
                        String primaryContactId = "";
                        if (JsonUtil.hasProperty(primaryContactObj, "name")) {
                            primaryContactName = StringUtils.unescapeHtml(primaryContactObj.c("name").c());
                        }
                        if (JsonUtil.hasProperty(primaryContactObj, "id")) {
                            primaryContactId = primaryContactObj.c("id").c();
                        }
                        deal.setPrimaryContact(new AbstractMap.SimpleEntry<>(primaryContactId, primaryContactName));
                    }
                    // Same (id, name) shape as primaryContact, but the name is not unescaped.
                    if (JsonUtil.hasProperty(dealObj, "primaryCompany")) {
                        JsonObject primaryCompanyObj = dealObj.c("primaryCompany").l();
                        String primaryCompanyId = "";
                        String primaryCompanyName = "";
                        if (JsonUtil.hasProperty(primaryCompanyObj, "id")) {
                            primaryCompanyId = primaryCompanyObj.c("id").c();
                        }
                        if (JsonUtil.hasProperty(primaryCompanyObj, "name")) {
                            primaryCompanyName = primaryCompanyObj.c("name").c();
                        }
                        deal.setPrimaryCompany(new AbstractMap.SimpleEntry<>(primaryCompanyId, primaryCompanyName));
                    }
                    // Two shapes are handled: in the first branch the value is read from its code
                    // field, which may be absent and then leaves currency unset; otherwise the
                    // value itself is stored.
                    if (JsonUtil.hasProperty(dealObj, "currency")) {
                        if (dealObj.c("currency").i()) {
                            JsonObject currencyObj = dealObj.c("currency").l();
                            if (JsonUtil.hasProperty(currencyObj, "code")) {
                                deal.setCurrency(currencyObj.c("code").c());
                            }
                        } else {
                            deal.setCurrency(dealObj.c("currency").c());
                        }

                    }
                    // Timestamps are kept as the strings received; nothing is parsed here.
                    if (JsonUtil.hasProperty(dealObj, "lastActivityAt")) {
                        deal.setLastActivityAt(dealObj.c("lastActivityAt").c());
                    }
                    if (JsonUtil.hasProperty(dealObj, "lastCommunicationAt")) {
                        deal.setLastCommunicationAt(dealObj.c("lastCommunicationAt").c());
                    }
                    if (JsonUtil.hasProperty(dealObj, "pipeline")) {
                        deal.setPipeline(StringUtils.unescapeHtml(dealObj.c("pipeline").c()));
                    }
                    baseRes.setDeal(deal);
                }

            }
        }
        return baseRes;
    }

}
