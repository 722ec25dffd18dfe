/*
 * Maps one field-change log entry onto a FieldUpdateActivity. The field name, field, log date and
 * log time, and the old and new values are copied as strings. The data type is resolved through
 * FieldDataType.fromLabel and the event through ChangeLogEventType.findEnumFromValue. Keys that
 * fail hasProperty leave the model's defaults.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.webservices.models.ChangeLogEventType;
import com.zalbezo.salesmate.webservices.models.FieldUpdateActivity;

import java.lang.reflect.Type;

public class FieldUpdateActivityDs implements JsonDeserializer<FieldUpdateActivity> {

    @Override
    public FieldUpdateActivity deserialize(JsonElement json, Type typeOfT,
                                           JsonDeserializationContext context) throws JsonParseException {
        FieldUpdateActivity fileUpdateActivity = new FieldUpdateActivity();
        // The entry must be a JSON object; Gson's getAsJsonObject throws IllegalStateException
        // otherwise.
        JsonObject jsonObject = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jsonObject, "fieldName")) {
            fileUpdateActivity.setFieldName(jsonObject.get("fieldName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "field")) {
            fileUpdateActivity.setField(jsonObject.get("field").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "logDate")) {
            // Date and time stay as raw strings; no parsing or time-zone handling is done here.
            fileUpdateActivity.setLogDate(jsonObject.get("logDate").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "logTime")) {
            fileUpdateActivity.setLogTime(jsonObject.get("logTime").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "type")) {
            // "type" sets the data type of the changed field, not the kind of event, which comes
            // from "event" below.
            fileUpdateActivity.setDataType(FieldDataType.fromLabel(jsonObject
                    .get("type").getAsString()));
        }
        if (JsonUtil.hasProperty(jsonObject, "event")) {
            fileUpdateActivity.setEventType(ChangeLogEventType
                    .findEnumFromValue(jsonObject.get("event").getAsString()));
        }

        if (JsonUtil.hasProperty(jsonObject, "oldValue")) {
            // Old and new values are kept as strings whatever the field's type, so a numeric 5
            // becomes "5"; getAsString throws if a value is an object or an array.
            fileUpdateActivity.setOldValue((jsonObject.get("oldValue").getAsString()));
        }
        if (JsonUtil.hasProperty(jsonObject, "newValue")) {
            fileUpdateActivity.setNewValue((jsonObject.get("newValue").getAsString()));
        }
        return fileUpdateActivity;
    }
}
