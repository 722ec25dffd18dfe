/*
 * Builds an AssociatedContact from one JSON object, reading six keys as strings when hasProperty
 * reports them. Keys absent from the JSON leave the model's defaults.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.AssociatedContact;

import java.lang.reflect.Type;

public class AssociatedContactDs implements JsonDeserializer<AssociatedContact> {
    @Override
    public AssociatedContact deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        AssociatedContact associatedContact = new AssociatedContact();
        JsonObject jsonObject = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jsonObject, "name")) {
            // The JSON keys "name" and "id" feed setContactName and setContactId, so the wire
            // names differ from the setter names.
            associatedContact.setContactName(jsonObject.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "id")) {
            // The id is stored as text, so 15 in the JSON becomes "15".
            associatedContact.setContactId(jsonObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "mobile")) {
            associatedContact.setMobile(jsonObject.get("mobile").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "imagePath")) {
            associatedContact.setImagePath(jsonObject.get("imagePath").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "email")) {
            associatedContact.setEmail(jsonObject.get("email").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "designation")) {
            associatedContact.setDesignation(jsonObject.get("designation").getAsString());
        }


        // Any key not handled above is dropped here. AssociatedContactResDs keeps such keys
        // through a separate per-contact field map.
        return associatedContact;
    }
}
