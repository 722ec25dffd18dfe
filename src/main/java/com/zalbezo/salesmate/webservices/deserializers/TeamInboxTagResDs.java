/*
 * Decodes the response envelope and, on success, parses the payload array into TeamInboxTag models
 * with ApiGson's shared Gson. It stores the list and also a map keyed by each tag's text. On
 * failure, neither is set.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.TeamInboxTag;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxTagRes;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamInboxTagResDs implements JsonDeserializer<TeamInboxTagRes> {

    @Override
    public TeamInboxTagRes deserialize(final JsonElement json, final Type typeOfT,
                                       final JsonDeserializationContext context) throws JsonParseException {
        final TeamInboxTagRes teamInboxTagRes = new TeamInboxTagRes();

        teamInboxTagRes.decodeResult(json);
        if (teamInboxTagRes.getResult().isSuccess()) {
            if (teamInboxTagRes.getResult().isSuccess()) {
                // The payload must be a JSON array, or getAsJsonArray throws
                // IllegalStateException.
                final JsonArray jsonArray = teamInboxTagRes.getData(json).getAsJsonArray();
                final Type type = new TypeToken<List<TeamInboxTag>>() {}.getType();
                final List<TeamInboxTag> teamInboxTags = ApiGson.getInstance().getGson()
                        .fromJson(jsonArray, type);
                teamInboxTagRes.setTeamInboxTags(teamInboxTags);
                // The map is keyed by the tag text, and a later duplicate replaces an earlier one.
                // For example, two tags both named "vip" leave only the second in the map, while
                // the list keeps both.
                final Map<String, TeamInboxTag> map = new HashMap<>();
                for (int i = 0; i < teamInboxTags.size(); i++) {
                    final TeamInboxTag teamInboxTag = teamInboxTags.get(i);
                    map.put(teamInboxTag.getTag(), teamInboxTag);
                }
                teamInboxTagRes.setTeamInboxTagMap(map);
            }
        }
        return teamInboxTagRes;
    }
}
