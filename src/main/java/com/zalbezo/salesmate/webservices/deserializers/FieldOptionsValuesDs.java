/*
 * Parses the "values" array of a field-option object into FieldOptionValues. The shape of the
 * first element picks the format. If it is an object, every element is read as a label/value pair,
 * filling parallel display-label and key lists plus a TimeZoneSelect list built from the same
 * pairs. Otherwise the array is read as a plain list of strings, and only the values are set.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.FieldOptionValues;
import com.zalbezo.salesmate.webservices.models.TimeZoneSelect;

import timber.log.Timber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FieldOptionsValuesDs implements JsonDeserializer<FieldOptionValues> {
    @Override
    public FieldOptionValues deserialize(JsonElement json, Type typeOfT,
                                         JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        FieldOptionValues fieldOptionValues = new FieldOptionValues();
        if (JsonUtil.hasProperty(jsonObject, "values")) {
            // Logs the whole raw object at debug level before parsing.
            Timber.d("Values JSON :" + jsonObject.toString());
            JsonArray optionsArray = jsonObject.get("values").getAsJsonArray();
            // An empty array sets nothing, so values, keys and timezones all keep the model's
            // defaults.
            if (optionsArray != null && optionsArray.size() > 0) {
                // The format is chosen from element 0 alone. In the object branch every later
                // element must also be an object holding "label" and "value", or getAsJsonObject
                // or get(...).getAsString fails.
                if (optionsArray.get(0).isJsonObject()) {
                    List<String> values = new ArrayList<>();
                    List<String> keys = new ArrayList<>();
                    List<TimeZoneSelect> timeZoneList = new ArrayList<>();
                    for (int i = 0, len = optionsArray.size(); i < len; i++) {
                        JsonObject rootJson = optionsArray.get(i).getAsJsonObject();
                        String label = rootJson.get("label").getAsString();
                        String value = rootJson.get("value").getAsString();
                        // The three lists are appended in step, so index i means the same option
                        // in each. Example: {"label":"Red","value":"r"} gives values ["Red"], keys
                        // ["r"] and a TimeZoneSelect with id "r" and title "Red".
                        values.add(label);
                        keys.add(value);
                        // TimeZoneList
                        TimeZoneSelect select = new TimeZoneSelect();
                        select.setId(value);
                        select.setTitle(label);
                        timeZoneList.add(select);
                    }
                    fieldOptionValues.setValues(values);
                    fieldOptionValues.setKeys(keys);
                    fieldOptionValues.setTimezones(timeZoneList);
                } else {
                    // Plain-string branch, e.g. ["Open","Closed"]. Keys and timezones are left
                    // unset here, so callers cannot rely on them for this shape.
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> values = ApiGson.getInstance().getGson()
                            .fromJson(optionsArray, type);
                    fieldOptionValues.setValues(values);
                }
            }
        }
        return fieldOptionValues;
    }
}
