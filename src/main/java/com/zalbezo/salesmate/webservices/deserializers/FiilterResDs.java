/*
 * Builds a FilterRes from a response envelope. decodeResult is called first, and only when
 * getResult() reports success is the data element read as an array and converted into a
 * List<Filter> through the shared Gson. On failure the filter list is left unset.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Filter;
import com.zalbezo.salesmate.webservices.reqres.FilterRes;

import java.lang.reflect.Type;
import java.util.List;

public class FiilterResDs implements JsonDeserializer<FilterRes> {

    @Override
    public FilterRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        FilterRes filterRes = new FilterRes();
        filterRes.decodeResult(json);
        if (filterRes.getResult().isSuccess()) {
            // On success the data must be a JSON array; an object here makes getAsJsonArray throw
            // IllegalStateException.
            JsonArray filterArray = filterRes.getData(json).getAsJsonArray();
            // The TypeToken keeps the Filter element type so the shared Gson does not fall back to
            // generic maps.
            Type type = new TypeToken<List<Filter>>() {
            }.getType();
            List<Filter> filters = ApiGson.getInstance().getGson()
                    .fromJson(filterArray, type);
            filterRes.setFilterList(filters);
        }
        return filterRes;
    }

}
