/*
 * Maps a lookup-style field-option object onto a FieldOptionLookup. Scalars are copied as strings:
 * url, query, photo, key and relatedLabel. "type" is resolved through
 * LookupType.findEnumFromValue. "title" and "description" are arrays of strings and are read as
 * List<String> through the shared Gson. Keys that fail hasProperty leave the model's defaults.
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
import com.zalbezo.salesmate.webservices.models.FieldOptionLookup;
import com.zalbezo.salesmate.webservices.models.LookupType;

import java.lang.reflect.Type;
import java.util.List;

public class FieldOptionsLookupDs implements JsonDeserializer<FieldOptionLookup> {
    @Override
    public FieldOptionLookup deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        FieldOptionLookup fieldOptionLookup = new FieldOptionLookup();
        // The string must be one LookupType.findEnumFromValue recognises; what it returns for
        // other strings is decided there.
        if (JsonUtil.hasProperty(jsonObject, "type")) {
            fieldOptionLookup.setLookupType(LookupType.findEnumFromValue(jsonObject
                    .get("type").getAsString()));
        }
        if (JsonUtil.hasProperty(jsonObject, "url")) {
            fieldOptionLookup.setUrl(jsonObject.get("url").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "query")) {
            // The JSON key is "query" but it is stored through setQueryParam.
            fieldOptionLookup.setQueryParam(jsonObject
                    .get("query").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "query")) {
            fieldOptionLookup.setQueryParam(jsonObject
                    .get("query").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "title")) {
            // "title" must be a JSON array (e.g. ["firstName","lastName"]); a plain string makes
            // getAsJsonArray throw IllegalStateException.
            JsonArray strings = jsonObject.get("title").getAsJsonArray();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> titleList = ApiGson.getInstance().getGson().fromJson(strings, type);
            fieldOptionLookup.setTitle(titleList);

        }
        if (JsonUtil.hasProperty(jsonObject, "description")) {
            // Read the same way as title but stored with setDesc; it must also be an array.
            JsonArray strings = jsonObject.get("description").getAsJsonArray();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> descList = ApiGson.getInstance().getGson().fromJson(strings, type);
            fieldOptionLookup.setDesc(descList);

        }
        if (JsonUtil.hasProperty(jsonObject, "photo")) {
            // photo, key and relatedLabel are copied verbatim; getAsString throws if a value is an
            // object or an array.
            fieldOptionLookup.setPhoto(jsonObject.get("photo").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "key")) {
            fieldOptionLookup.setKey(jsonObject.get("key").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "relatedLabel")) {
            fieldOptionLookup.setRelatedLabel(jsonObject.get("relatedLabel").getAsString());
        }
        return fieldOptionLookup;
    }
}
