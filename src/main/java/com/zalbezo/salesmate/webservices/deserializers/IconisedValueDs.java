/*
 * Builds an IconisedValue from one JSON object, copying "name" and "icon" as text and "isActive"
 * as a flag, each only when present and not JSON null.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.IconisedValue;

import java.lang.reflect.Type;

public class IconisedValueDs implements JsonDeserializer<IconisedValue> {

    @Override
    public IconisedValue deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        IconisedValue iconisedValue = new IconisedValue();
        if (JsonUtil.hasProperty(jsonObject,"name")) {
            iconisedValue.setName(jsonObject.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject,"icon")) {
            iconisedValue.setIcon(jsonObject.get("icon").getAsString());
        }
        // getBooleanByFieldName turns 1 into true and any other number into false, and falls back
        // to reading true/false; an absent key keeps the default.
        if (JsonUtil.hasProperty(jsonObject,"isActive")) {
            iconisedValue.setActive(JsonUtil.getBooleanByFieldName("isActive",jsonObject));
        }
        return iconisedValue;
    }
}
