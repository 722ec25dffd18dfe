/*
 * Builds a Contact from a single JSON object, copying id, name, owner and "imagePath" (stored as
 * the photo); any key that is absent leaves the matching field unset.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.Contact;

import java.lang.reflect.Type;

public class ContactDs implements JsonDeserializer<Contact> {

    @Override
    public Contact deserialize(JsonElement json, Type typeOfT,
                               JsonDeserializationContext context) throws JsonParseException {
        Contact company = new Contact();
        JsonObject jObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jObject, "id")) {
            company.setId(jObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jObject, "name")) {
            company.setName(jObject.get("name").getAsString());
        }
        // The owner is taken only when it is a JSON primitive, so an owner object leaves the owner
        // unset instead of making getAsString throw UnsupportedOperationException.
        if (JsonUtil.hasProperty(jObject, "owner")
                && jObject.get("owner").isJsonPrimitive()) {
            company.setOwner(jObject.get("owner").getAsString());
        }
        if (JsonUtil.hasProperty(jObject, "imagePath")) {
            company.setPhoto(jObject.get("imagePath").getAsString());
        }
        return company;
    }
}
