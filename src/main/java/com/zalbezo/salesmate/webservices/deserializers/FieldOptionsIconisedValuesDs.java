/*
 * Parses the "values" array of a field-option object into IconisedValue items. It keeps them two
 * ways: a list sorted by sort order for display order, and a map keyed by name for lookup. Both
 * are set together and only when "values" passes hasProperty; otherwise the model keeps its
 * defaults.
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
import com.zalbezo.salesmate.webservices.models.FieldOptionIconisedValues;
import com.zalbezo.salesmate.webservices.models.IconisedValue;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldOptionsIconisedValuesDs implements JsonDeserializer<FieldOptionIconisedValues> {

    @Override
    public FieldOptionIconisedValues deserialize(JsonElement json, Type typeOfT,
                                                 JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        FieldOptionIconisedValues fieldOptionIconisedValues = new FieldOptionIconisedValues();
        if (JsonUtil.hasProperty(jsonObject, "values")) {
            // The value must be an array; Gson throws IllegalStateException for other element
            // kinds.
            JsonArray jsonArray = jsonObject.get("values").getAsJsonArray();
            Type type = new TypeToken<List<IconisedValue>>() {
            }.getType();
            List<IconisedValue> iconisedValueList = ApiGson.getInstance()
                    .getGson().fromJson(jsonArray, type);
            // The sort is ascending by getSortOrder, e.g. orders 3, 1, 2 become 1, 2, 3.
            // Collections.sort is stable, so items with equal order keep their array order.
            Collections.sort(iconisedValueList, new Comparator<IconisedValue>() {
                @Override
                public int compare(IconisedValue obj1, IconisedValue obj2) {
                    return obj1.getSortOrder() - obj2.getSortOrder();
                }
            });

            // The map is filled from the already-sorted list. For duplicate names the later entry
            // overwrites the earlier one, so the one with the higher sort order wins.
            Map<String, IconisedValue> iconisedValueMap = new HashMap<>();
            for (int i = 0; i < iconisedValueList.size(); i++) {
                IconisedValue iconisedValue = iconisedValueList.get(i);
                iconisedValueMap.put(iconisedValue.getName(), iconisedValue);
            }

            // The list and map share the same IconisedValue instances, so a change through one is
            // seen through the other.
            fieldOptionIconisedValues.setIconisedValueList(iconisedValueList);
            fieldOptionIconisedValues.setIconisedValueMap(iconisedValueMap);
        }
        return fieldOptionIconisedValues;
    }
}
