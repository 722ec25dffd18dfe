/*
 * Builds a CompanyMultiLookUp from a lookup record. A few named keys go to typed setters, and an
 * owner object is deserialized as an ActiveUser through the shared Gson. Then every non-null
 * primitive value, the named keys included, is copied into a string map by key.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.CompanyMultiLookUp;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CompanyMultiLookUpDs implements JsonDeserializer<CompanyMultiLookUp> {
    @Override
    public CompanyMultiLookUp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        CompanyMultiLookUp companyMultiLookUp = new CompanyMultiLookUp();
        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            companyMultiLookUp.setId(jsonObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "name")) {
            companyMultiLookUp.setName(jsonObject.get("name").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "website")) {
            companyMultiLookUp.setWebsite(jsonObject.get("website").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "imagePath")) {
            companyMultiLookUp.setImagePath(jsonObject.get("imagePath").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "owner")) {
            // The owner is set only when it is a JSON object; null, a string or an array leave it
            // unset.
            if (!jsonObject.get("owner").isJsonNull()) {
                if (jsonObject.get("owner").isJsonObject()) {
                    JsonObject ownerObject = jsonObject.get("owner").getAsJsonObject();
                    companyMultiLookUp.setOwner(ApiGson.getInstance().getGson().fromJson(ownerObject, ActiveUser.class));
                }
            }
        }
        // Keep every primitive value by its key
        Map<String, String> map = new HashMap<>();
        // A HashMap does not keep the server's key order. Nested objects and arrays such as owner
        // are left out, and numbers and booleans are stored as their text, so 5 becomes "5" and
        // true becomes "true".
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            String key = entry.getKey();
            JsonElement je = entry.getValue();
            if (!je.isJsonNull() && je.isJsonPrimitive()) {
                map.put(key, je.getAsString());
            }
        }

        companyMultiLookUp.setValueMap(map);
        return companyMultiLookUp;
    }
}
