/*
 * Maps one company suggestion object to a ClearBitCompany, copying domain, name and logo as
 * strings when each key is present and leaving the others at their defaults.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.ClearBitCompany;

import java.lang.reflect.Type;

public class ClearBitCompanyDs implements JsonDeserializer<ClearBitCompany> {
    @Override
    public ClearBitCompany deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The context argument is not used, because all three fields are flat strings and nothing
        // needs delegating.
        ClearBitCompany clearBitCompany = new ClearBitCompany();
        JsonObject jsonObject = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jsonObject, "domain")) {
            clearBitCompany.setDomain(jsonObject.get("domain").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "name")) {
            clearBitCompany.setName(jsonObject.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "logo")) {
            clearBitCompany.setLogo(jsonObject.get("logo").getAsString());
        }
        return clearBitCompany;
    }
}
