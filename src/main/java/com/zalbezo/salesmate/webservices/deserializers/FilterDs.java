/*
 * Builds a Filter from one JSON object, copying each key only when it is present and not JSON
 * null, so absent keys leave the Filter's defaults in place.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.Filter;

import java.lang.reflect.Type;

public class FilterDs implements JsonDeserializer<Filter> {

	@Override
	public Filter deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		Filter filter = new Filter();
		JsonObject jsonObject = json.getAsJsonObject();
		if (JsonUtil.hasProperty(jsonObject,"id")) {
			filter.setId(jsonObject.get("id").getAsString());
		}
		if (JsonUtil.hasProperty(jsonObject,"module_id")) {
			filter.setModuleId(jsonObject.get("module_id").getAsString());
		}
		if (JsonUtil.hasProperty(jsonObject,"name")) {
			filter.setName(jsonObject.get("name").getAsString());
		}
		// "query" may arrive either as a nested object or as a string; an object is stored as its
		// serialized JSON text, e.g. {"a":1} becomes the string {"a":1}, so setQuery always
		// receives text.
		if (JsonUtil.hasProperty(jsonObject,"query")) {
			if(jsonObject.get("query").isJsonObject())
				filter.setQuery(jsonObject.get("query").getAsJsonObject().toString());
			else
				filter.setQuery(jsonObject.get("query").getAsString());
		}
		// Flags go through getBooleanByFieldName, so both 1 and true give true.
		if (JsonUtil.hasProperty(jsonObject,"is_system")) {
			filter.setSystem(JsonUtil.getBooleanByFieldName("is_system",jsonObject));
		}
		if (JsonUtil.hasProperty(jsonObject,"is_favourite")) {
			filter.setFavorite(JsonUtil.getBooleanByFieldName("is_favourite",jsonObject));
		}
		if (JsonUtil.hasProperty(jsonObject,"owner")) {
			filter.setOwner(jsonObject.get("owner").getAsInt());
		}

		return filter;
	}

}
