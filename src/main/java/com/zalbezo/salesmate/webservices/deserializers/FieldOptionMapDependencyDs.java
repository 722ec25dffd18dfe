/*
 * Reads the "mappedDependency" array of a field-option object into a list of MapDependency and
 * stores it on a new FieldOptionMapDependency. FieldOptionsDs hands this type the whole
 * field-option object, which also carries "values", so only the one key is looked at here. With
 * the key absent the returned model has no list set.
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
import com.zalbezo.salesmate.webservices.models.FieldOptionMapDependency;
import com.zalbezo.salesmate.webservices.models.MapDependency;

import java.lang.reflect.Type;
import java.util.List;

public class FieldOptionMapDependencyDs implements JsonDeserializer<FieldOptionMapDependency> {
    @Override
    public FieldOptionMapDependency deserialize(JsonElement json, Type typeOfT,
                                                JsonDeserializationContext context) throws JsonParseException {
        FieldOptionMapDependency fieldOptionMapDependency = new FieldOptionMapDependency();
        JsonObject jsonObject = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jsonObject, "mappedDependency")) {
            // The value must be an array; Gson's getAsJsonArray throws IllegalStateException for
            // an object or a primitive.
            JsonArray mapDependencyArray = jsonObject.get("mappedDependency").getAsJsonArray();
            // The TypeToken keeps the generic element type so the shared Gson produces
            // MapDependency elements.
            Type type = new TypeToken<List<MapDependency>>() {
            }.getType();
            List<MapDependency> mapDependencyList = ApiGson.getInstance()
                    .getGson().fromJson(mapDependencyArray, type);
            fieldOptionMapDependency.setMapDependencyList(mapDependencyList);
        }
        return fieldOptionMapDependency;
    }
}
