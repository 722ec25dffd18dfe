/*
 * Maps a field-description JSON object onto a Field. Name, display name and length are copied
 * directly. The type string is mapped through FieldDataType.fromLabel and the sort order through
 * SortOrder.findEnumFromValue. Keys that fail hasProperty leave the Field's defaults.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.webservices.models.Field;
import com.zalbezo.salesmate.webservices.models.SortOrder;

import java.lang.reflect.Type;

public class FieldDs implements JsonDeserializer<Field> {
    @Override
    public Field deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // The input must be a JSON object; Gson throws IllegalStateException for any other
        // element.
        JsonObject jsonObject = json.getAsJsonObject();
        Field field = new Field();
        if (JsonUtil.hasProperty(jsonObject, "fieldName")) {
            field.setFieldName(jsonObject.get("fieldName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "displayName")) {
            field.setDisplayName(jsonObject.get("displayName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "length")) {
            // getAsInt throws NumberFormatException for a non-numeric length string.
            field.setLength(jsonObject.get("length").getAsInt());
        }
        if (JsonUtil.hasProperty(jsonObject, "type")) {
            // The enum is resolved from the raw string, so the label text must match what
            // FieldDataType.fromLabel expects.
            field.setType(FieldDataType.fromLabel(jsonObject.get("type").getAsString()));
        }
        if (JsonUtil.hasProperty(jsonObject, "sortOrder")) {
            field.setSortOrder(SortOrder.findEnumFromValue(jsonObject.get("sortOrder").getAsString()));
        }
        return field;
    }
}
