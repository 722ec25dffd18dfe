/*
 * Decodes the response envelope and, only when it reports success, parses the payload array into
 * Team models with ApiGson's shared Gson. On failure, the team list is left unset.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Team;
import com.zalbezo.salesmate.webservices.reqres.TeamRes;

import java.lang.reflect.Type;
import java.util.List;

public class TeamResDs implements JsonDeserializer<TeamRes> {

    @Override
    public TeamRes deserialize(final JsonElement json, final Type typeOfT,
                               final JsonDeserializationContext context) throws JsonParseException {
        final TeamRes teamRes = new TeamRes();
        // The result must be decoded before getResult is used, since the success check reads what
        // decodeResult stores.
        teamRes.decodeResult(json);
        if (teamRes.getResult().isSuccess()) {
            // The payload must be a JSON array, or getAsJsonArray throws IllegalStateException.
            final JsonArray jsonArray = teamRes.getData(json).getAsJsonArray();
            final Type list = new TypeToken<List<Team>>() {}.getType();
            final List<Team> teamList = ApiGson.getInstance().getGson()
                    .fromJson(jsonArray, list);
            teamRes.setTeams(teamList);
        }
        return teamRes;
    }
}
