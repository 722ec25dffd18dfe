/*
 * Maps a loosely shaped option value into a ValueField. Only JSON objects are read: they are
 * marked OBJECT, and several alternative keys feed the id and value slots, with later keys
 * overwriting earlier ones. Icon and email are copied as they are. Any other JSON shape returns a
 * ValueField with no setter called.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.models.ValueFieldType;

import java.lang.reflect.Type;

public class ValueFieldDs implements JsonDeserializer<ValueField> {
    @Override
    public ValueField deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ValueField valueField = new ValueField();
        if (json.isJsonObject()) {
            valueField.setValueFieldType(ValueFieldType.OBJECT);
            JsonObject jsonObj = json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObj, "id")) {
                JsonElement id = jsonObj.get("id");
                // A nested or null id is stored as an empty string rather than reaching
                // getAsString.
                if (id.isJsonPrimitive()) {
                    valueField.setId(jsonObj.get("id").getAsString());
                } else {
                    valueField.setId("");
                }
            }

            // code overrides id when both exist, so {"id":5,"code":"US"} ends with id "US".
            if (JsonUtil.hasProperty(jsonObj, "code")) valueField.setId(jsonObj.get("code").getAsString());

            // Precedence for value runs name, then value, then displayLabel, so
            // {"name":"A","displayLabel":"B"} yields value "B".
            if (JsonUtil.hasProperty(jsonObj, "name")) valueField.setValue(jsonObj.get("name").getAsString());

            if (JsonUtil.hasProperty(jsonObj, "value")) valueField.setValue(jsonObj.get("value").getAsString());

            if (JsonUtil.hasProperty(jsonObj, "displayLabel"))
                valueField.setValue(jsonObj.get("displayLabel").getAsString());

            if (JsonUtil.hasProperty(jsonObj, "icon")) valueField.setIcon(jsonObj.get("icon").getAsString());

            if (JsonUtil.hasProperty(jsonObj, "email")) valueField.setEmail(jsonObj.get("email").getAsString());
        }
        return valueField;
    }
}
