/*
 * Reads a field-dependency rule set into a MapDependency. The fieldName key becomes the dependent
 * field name, and getRulesMap turns the rules object into a map from each key to its list of
 * strings. Either key may be absent, which leaves that field unset.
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
import com.zalbezo.salesmate.webservices.models.MapDependency;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapDependencyDs implements JsonDeserializer<MapDependency> {
    @Override
    public MapDependency deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        MapDependency mapDependency = new MapDependency();

        JsonObject jsonObject = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jsonObject, "fieldName")) {
            String fieldName = jsonObject.get("fieldName").getAsString();
            mapDependency.setDependentFieldName(fieldName);
        }
        if (JsonUtil.hasProperty(jsonObject, "rules")) {
            JsonObject jRules = jsonObject.get("rules").getAsJsonObject();
            mapDependency.setValueMap(getRulesMap(jRules.entrySet()));
        }
        return mapDependency;
    }

    /**
     * Each rules value must be a JSON array, or getAsJsonArray throws IllegalStateException. For
     * example, {"A":["x","y"],"B":[]} yields A to [x, y] and B to an empty list, and an empty
     * rules object yields an empty map.
     */
    private HashMap<String, List<String>> getRulesMap(Set<Map.Entry<String, JsonElement>> jSet) {
        HashMap<String, List<String>> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : jSet) {
            String key = entry.getKey();
            JsonArray jArray = entry.getValue().getAsJsonArray();
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            List<String> list = ApiGson.getInstance().getGson().fromJson(jArray, listType);
            map.put(key, list);
        }
        return map;
    }
}
