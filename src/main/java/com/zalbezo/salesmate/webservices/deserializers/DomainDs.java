/*
 * Maps one domain object onto a Domain, copying domain, id and status as strings when each key is
 * present.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.Domain;

import java.lang.reflect.Type;

public class DomainDs implements JsonDeserializer<Domain> {
    @Override
    public Domain deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Domain domain = new Domain();

        // An element that is not an object throws IllegalStateException. An id sent as a JSON
        // number is still stored as its string form by getAsString.
        JsonObject item = json.getAsJsonObject();
        if (JsonUtil.hasProperty(item, "domain")) {
            domain.setDomain(item.get("domain").getAsString());
        }
        if (JsonUtil.hasProperty(item, "id")) {
            domain.setId(item.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(item, "status")) {
            domain.setStatus(item.get("status").getAsString());
        }

        return domain;
    }
}
