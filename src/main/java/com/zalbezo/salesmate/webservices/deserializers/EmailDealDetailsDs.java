/*
 * Converts a JSON deal summary attached to an email into an EmailDealDetails. It copies id, title,
 * status, value, currency and the names of the primary contact and company, each only when its key
 * is present.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.EmailDealDetails;

import java.lang.reflect.Type;

public class EmailDealDetailsDs implements JsonDeserializer<EmailDealDetails> {

    @Override
    public EmailDealDetails deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context)
            throws JsonParseException {
        EmailDealDetails emailDealDetail = new EmailDealDetails();
        JsonObject jsonObj = json.getAsJsonObject();
        // id
        if (JsonUtil.hasProperty(jsonObj, "id")) {
            emailDealDetail.setId(jsonObj.get("id").getAsString());
        }

        // title
        if (JsonUtil.hasProperty(jsonObj, "title")) {
            emailDealDetail.setDealTitle(jsonObj.get("title").getAsString());
        }

        //status
        if (JsonUtil.hasProperty(jsonObj, "status")) {
            // The status string goes through Deal.DealStatus.findEnumFromValue, so the stored
            // status is whatever that lookup returns.
            emailDealDetail.setDealStatus(Deal.DealStatus.findEnumFromValue(jsonObj.get("status").getAsString()));
        }


        //deal value
        if (JsonUtil.hasProperty(jsonObj, "dealValue")) {
            // getAsDouble accepts a JSON number or a numeric string, so 1500 and "1500" both give
            // 1500.0; other text throws NumberFormatException.
            emailDealDetail.setDealValue(jsonObj.get("dealValue").getAsDouble());
        }


        //contact
        if (JsonUtil.hasProperty(jsonObj, "PrimaryContact")) {
            // Only the nested "name" is kept from the contact object. That object must contain
            // "name", since get returns null for a missing key and getAsString would then throw;
            // the same holds for "PrimaryCompany" below.
            emailDealDetail.setContactName(jsonObj.get("PrimaryContact").getAsJsonObject().get("name").getAsString());
        }

        //company
        if (JsonUtil.hasProperty(jsonObj, "PrimaryCompany")) {
            emailDealDetail.setCompanyName(jsonObj.get("PrimaryCompany").getAsJsonObject().get("name").getAsString());
        }

        //currency
        if (JsonUtil.hasProperty(jsonObj, "currency")) {
            emailDealDetail.setCurrency(jsonObj.get("currency").getAsString());
        }

        return emailDealDetail;
    }

}
