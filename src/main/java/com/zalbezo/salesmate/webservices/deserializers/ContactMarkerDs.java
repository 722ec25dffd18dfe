/*
 * Builds a ContactMarker from one contact's JSON object, copying fifteen optional keys into it one
 * by one; each absent key leaves that field at its default. Coordinates, deal count and total deal
 * value are read as numbers, the contact type is resolved through
 * ContactMarker.ContactType.findEnumFromValue, and everything else is read as a string.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.ContactMarker;

import java.lang.reflect.Type;

public class ContactMarkerDs implements JsonDeserializer<ContactMarker> {

    @Override
    public ContactMarker deserialize(JsonElement json, Type typeOfT,
                                     JsonDeserializationContext context) throws JsonParseException {
        ContactMarker contactMarker = new ContactMarker();
        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            contactMarker.setContactId(jsonObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "name")) {
            contactMarker.setContactName(jsonObject.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "email")) {
            contactMarker.setEmail(jsonObject.get("email").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "designation")) {
            contactMarker.setDesignation(jsonObject.get("designation").getAsString());
        }
        // "company" is read as a plain string here, so a nested company object would make
        // getAsString throw UnsupportedOperationException.
        if (JsonUtil.hasProperty(jsonObject, "company")) {
            contactMarker.setCompany(jsonObject.get("company").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "mobile")) {
            // The phone number comes only from the "mobile" key.
            contactMarker.setPhoneNumber(jsonObject.get("mobile").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "address")) {
            contactMarker.setAddress(jsonObject.get("address").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "billingState")) {
            contactMarker.setBillingState(jsonObject.get("billingState").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "billingCity")) {
            contactMarker.setBillingCity(jsonObject.get("billingCity").getAsString());
        }
        // dealCount is read with getAsInt, so a fractional value is truncated, e.g. 2.7 becomes 2;
        // latitude, longitude and totalDealValue keep full double precision.
        if (JsonUtil.hasProperty(jsonObject, "dealCount")) {
            contactMarker.setDealCount(jsonObject.get("dealCount").getAsInt());
        }
        // Latitude and longitude are checked separately, so a response with only one of them
        // leaves the other at its default.
        if (JsonUtil.hasProperty(jsonObject, "latitude")) {
            contactMarker.setLatitude(jsonObject.get("latitude").getAsDouble());
        }
        if (JsonUtil.hasProperty(jsonObject, "longitude")) {
            contactMarker.setLongitude(jsonObject.get("longitude").getAsDouble());
        }
        if (JsonUtil.hasProperty(jsonObject, "type")) {
            // The "type" string is passed to findEnumFromValue, and whatever it returns is stored
            // as is.
            contactMarker.setContactType(ContactMarker.ContactType
                    .findEnumFromValue(jsonObject.get("type").getAsString()));
        }
        if (JsonUtil.hasProperty(jsonObject, "imagePath")) {
            contactMarker.setImagePath(jsonObject.get("imagePath").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "totalDealValue")) {
            contactMarker.setTotalDealValue(jsonObject.get("totalDealValue").getAsDouble());
        }

        return contactMarker;
    }
}
