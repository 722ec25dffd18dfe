/*
 * Builds a TeamInboxFilter from the id and name strings. The nested filterQuery and query objects
 * are stored as their serialized JSON text, not as parsed structures, so callers receive strings
 * that they can parse or send back as they are.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonParseException;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.webservices.models.TeamInboxFilter;

import java.lang.reflect.Type;

public class TeamInboxFilterDs implements JsonDeserializer<TeamInboxFilter> {

    @Override
    public TeamInboxFilter deserialize(final JsonElement json, final Type typeOfT,
                                       final JsonDeserializationContext context) throws JsonParseException {
        final TeamInboxFilter teamInboxFilter = new TeamInboxFilter();
        final JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            teamInboxFilter.setId(jsonObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "name")) {
            teamInboxFilter.setName(jsonObject.get("name").getAsString());
        }

        // Only object values are kept; a string or array under this key is ignored and the field
        // stays unset. toString gives compact JSON, so {"a": 1} becomes {"a":1}.
        if (JsonUtil.hasProperty(jsonObject, "filterQuery")
                && jsonObject.get("filterQuery").isJsonObject()) {
            teamInboxFilter.setFilterQuery(jsonObject.get("filterQuery").getAsJsonObject().toString());
        }

        // query follows the same object-only rule as filterQuery.
        if (JsonUtil.hasProperty(jsonObject, "query")
                && jsonObject.get("query").isJsonObject()) {
            teamInboxFilter.setQuery(jsonObject.get("query").getAsJsonObject().toString());
        }
        return teamInboxFilter;
    }
}
