/*
 * Decodes the response envelope and, only when it reports success, parses the payload array into
 * TeamInboxFilter models with ApiGson's shared Gson. Each element is handled by whatever adapter
 * that Gson uses for TeamInboxFilter. On failure the list is left unset.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.TeamInboxFilter;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxFilterRes;

import java.lang.reflect.Type;
import java.util.List;

public class TeamInboxFilterResDs implements JsonDeserializer<TeamInboxFilterRes> {

    @Override
    public TeamInboxFilterRes deserialize(final JsonElement json, final Type typeOfT,
                                          final JsonDeserializationContext context) throws JsonParseException {
        final TeamInboxFilterRes teamInboxFilterRes = new TeamInboxFilterRes();
        // The result must be decoded before isSuccess is checked.
        teamInboxFilterRes.decodeResult(json);
        if (teamInboxFilterRes.getResult().isSuccess()) {
            // The payload must be a JSON array, or getAsJsonArray throws IllegalStateException.
            final JsonArray jsonArray = teamInboxFilterRes.getData(json).getAsJsonArray();
            final Type type = new TypeToken<List<TeamInboxFilter>>() {}.getType();
            final List<TeamInboxFilter> list = (ApiGson.getInstance().getGson().fromJson(jsonArray, type));
            teamInboxFilterRes.setTeamInboxFilters(list);
        }
        return teamInboxFilterRes;
    }
}
