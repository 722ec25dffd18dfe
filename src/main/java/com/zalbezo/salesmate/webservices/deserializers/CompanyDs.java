/*
 * Builds a Company from a JSON object. It copies id, name and website as strings, stores imagePath
 * as the photo, and wraps a scalar type value in an IconisedValue.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.Company;
import com.zalbezo.salesmate.webservices.models.IconisedValue;

import java.lang.reflect.Type;

public class CompanyDs implements JsonDeserializer<Company> {

    @Override
    public Company deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Company company = new Company();
        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            company.setId(jsonObject.get("id").getAsString());
        } if (JsonUtil.hasProperty(jsonObject, "name")) {
            company.setName(jsonObject.get("name").getAsString());
        } if (JsonUtil.hasProperty(jsonObject, "imagePath")) {
            company.setPhoto(jsonObject.get("imagePath").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "website")) {
            company.setWebsite(jsonObject.get("website").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "type")) {
            // Only a primitive type is taken, with just its name filled in, so a value such as
            // Customer becomes an IconisedValue named Customer. An object or array under type is
            // ignored, and the company type stays at its default.
            if (jsonObject.get("type").isJsonPrimitive()) {
                String typ = jsonObject.get("type").getAsString();
                IconisedValue iconisedValue = new IconisedValue();
                iconisedValue.setName(typ);
                company.setType(iconisedValue);
            }
        }   return company;
    }
}
