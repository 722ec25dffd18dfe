/*
 * Builds an AttachedDealRes that holds one Deal, assembled field by field from the "Data" object.
 * Unlike the list responses, the deal is read whenever "Data" is present, without checking the
 * result decoded by decodeResult. The title, stage, pipeline and a supplied contact name pass
 * through StringUtils.unescapeHtml. The primary contact and the primary company are each reduced
 * to an id and name pair.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.reqres.AttachedDealRes;

import java.lang.reflect.Type;
import java.util.AbstractMap;

public class AttachedDealResDs implements JsonDeserializer<AttachedDealRes> {

    @Override
    public AttachedDealRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jObject = json.getAsJsonObject();
        AttachedDealRes attachedDealRes = new AttachedDealRes();
        attachedDealRes.decodeResult(json);
        if (JsonUtil.hasProperty(jObject, "Data")) {
            // The Data value must be a single object here; getAsJsonObject throws for an array.
            JsonObject dealObject = attachedDealRes.getData(jObject).getAsJsonObject();
            Deal deal = new Deal();
            if (JsonUtil.hasProperty(dealObject, "id")) {
                deal.setId(dealObject.get("id").getAsString());
            }
            if (JsonUtil.hasProperty(dealObject, "title")) {
                deal.setTitle(StringUtils.unescapeHtml(dealObject.get("title").getAsString()));
            }
            if (JsonUtil.hasProperty(dealObject, "dealValue")) {
                // getAsDouble also parses numeric strings, so "1500.50" gives 1500.5; non-numeric
                // text throws NumberFormatException.
                deal.setDealValue(dealObject.get("dealValue").getAsDouble());
            }
            if (JsonUtil.hasProperty(dealObject, "status")) {
                // The status is stored as a Deal.DealStatus looked up from its raw text through
                // findEnumFromValue, not as the string itself.
                deal.setDealStatus(Deal.DealStatus.findEnumFromValue(dealObject.get("status").getAsString()));
            }
            if (JsonUtil.hasProperty(dealObject, "stage")) {
                deal.setStage(StringUtils.unescapeHtml(dealObject.get("stage").getAsString()));
            }
            if (JsonUtil.hasProperty(dealObject, "PrimaryContact")) {
                JsonObject primaryContactObject = dealObject.get("PrimaryContact").getAsJsonObject();
                // All four parts start empty, so a contact object with none of these keys still
                // yields the entry ("", "").
                String firstName = "";
                String lastName = "";
                String fullName = "";
                String id = "";
                if (JsonUtil.hasProperty(primaryContactObject, "firstName")) {
                    firstName = primaryContactObject.get("firstName").getAsString();
                }
                if(JsonUtil.hasProperty(primaryContactObject, "lastName")){
                    lastName = primaryContactObject.get("lastName").getAsString();
                }
                // The fallback name joins first and last name with a space; for example, "A"
                // and "B" give "A B". It is not unescaped.
                fullName = (firstName + " " + lastName).trim();
                // A "name" key replaces the joined name and is unescaped. With only lastName "B"
                // and no name, the result is "B", because trim removes the leading space.
                if (JsonUtil.hasProperty(primaryContactObject, "name")) {
                    fullName = StringUtils.unescapeHtml(primaryContactObject.get("name").getAsString());
                }
                if (JsonUtil.hasProperty(primaryContactObject, "id")) {
                    id = primaryContactObject.get("id").getAsString();
                }
                // The entry's key is the contact id and its value is the display name, both as
                // strings.
                deal.setPrimaryContact(new AbstractMap.SimpleEntry<>(id, fullName));

            }
            if (JsonUtil.hasProperty(dealObject, "PrimaryCompany")) {
                JsonObject primaryCompanyObject = dealObject.get("PrimaryCompany").getAsJsonObject();
                String id = "";
                String companyName = "";
                if (JsonUtil.hasProperty(primaryCompanyObject, "id")) {
                    id = primaryCompanyObject.get("id").getAsString();
                }
                if (JsonUtil.hasProperty(primaryCompanyObject, "name")) {
                    // The company name is stored as sent, without the HTML unescaping applied to
                    // the contact name.
                    companyName = primaryCompanyObject.get("name").getAsString();
                }
                deal.setPrimaryCompany(new AbstractMap.SimpleEntry<>(id, companyName));
            }
            if (JsonUtil.hasProperty(dealObject, "currency")) {
                deal.setCurrency(dealObject.get("currency").getAsString());
            }
            if (JsonUtil.hasProperty(dealObject, "lastActivityAt")) {
                deal.setLastActivityAt(dealObject.get("lastActivityAt").getAsString());
            }
            if (JsonUtil.hasProperty(dealObject, "lastCommunicationAt")) {
                deal.setLastCommunicationAt(dealObject.get("lastCommunicationAt").getAsString());
            }
            if (JsonUtil.hasProperty(dealObject, "pipeline")) {
                deal.setPipeline(StringUtils.unescapeHtml(dealObject.get("pipeline").getAsString()));
            }
            // When "Data" is missing, this line is skipped and the deal is never set on the
            // response.
            attachedDealRes.setDeal(deal);
        }

        return attachedDealRes;
    }
}
