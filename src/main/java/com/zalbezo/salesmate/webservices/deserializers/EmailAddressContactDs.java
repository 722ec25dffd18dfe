/*
 * Converts one JSON address entry into an EmailAddressContact, copying each present key through
 * its setter and mapping "type" through ContactType.findEnumFromValue; missing keys leave the
 * defaults.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;

import java.lang.reflect.Type;

public class EmailAddressContactDs implements JsonDeserializer<EmailAddressContact> {

    @Override
    public EmailAddressContact deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {
        EmailAddressContact emailAddressContact = new EmailAddressContact();
        JsonObject jsonObj = json.getAsJsonObject();

        // id
        if (JsonUtil.hasProperty(jsonObj, "id")) {
            emailAddressContact.setId(jsonObj.get("id").getAsString());
        }

        // name
        if (JsonUtil.hasProperty(jsonObj, "name")) {
            emailAddressContact.setName(jsonObj.get("name").getAsString());
        }

        // address
        if (JsonUtil.hasProperty(jsonObj, "address")) {
            // Both "address" and "email" feed setAddress. "email" is applied second, so when an
            // entry carries both, its value wins: {"address":"A","email":"B"} ends with B.
            emailAddressContact.setAddress(jsonObj.get("address").getAsString());
        }

        // email
        if (JsonUtil.hasProperty(jsonObj, "email")) {
            emailAddressContact.setAddress(jsonObj.get("email").getAsString());
        }

        // imagePath
        if (JsonUtil.hasProperty(jsonObj, "imagePath")) {
            emailAddressContact.setImagePath(jsonObj.get("imagePath").getAsString());
        }

        //type
        if (JsonUtil.hasProperty(jsonObj, "type")) {
            // The raw "type" string is converted by the enum's own lookup, so the result is
            // whatever findEnumFromValue returns for that text.
            emailAddressContact.setContactType(EmailAddressContact.ContactType.findEnumFromValue(jsonObj.get("type").getAsString()));
        }

        return emailAddressContact;
    }
}
