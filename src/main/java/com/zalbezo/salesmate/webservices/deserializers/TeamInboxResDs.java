/*
 * Decodes the response envelope and, on success, parses the payload array into TeamInbox models
 * with ApiGson's shared Gson. It stores both the ordered list and a map from inbox id to inbox, so
 * callers can either iterate or look one up. On failure, neither is set.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.TeamInbox;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxRes;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamInboxResDs implements JsonDeserializer<TeamInboxRes> {

    @Override
    public TeamInboxRes deserialize(final JsonElement json, final Type typeOfT,
                                    final JsonDeserializationContext context) throws JsonParseException {

        final TeamInboxRes teamInboxRes = new TeamInboxRes();
        teamInboxRes.decodeResult(json);
        if (teamInboxRes.getResult().isSuccess()) {
            final JsonArray jsonArray = teamInboxRes.getData(json).getAsJsonArray();
            final Type list = new TypeToken<List<TeamInbox>>() {}.getType();
            final List<TeamInbox> teamInboxList = ApiGson.getInstance().getGson().
                    fromJson(jsonArray, list);
            teamInboxRes.setTeamInboxes(teamInboxList);
            // The map is keyed by getId, and HashMap.put replaces an existing key, so for
            // duplicate ids the later inbox wins. For example, A and B both with id "1" give the
            // map {"1": B}, while the list still holds A and B.
            final Map<String, TeamInbox> map = new HashMap<>();
            for (int i = 0; i < teamInboxList.size(); i++) {
                final TeamInbox teamInbox = teamInboxList.get(i);
                map.put(teamInbox.getId(), teamInbox);
            }
            teamInboxRes.setTeamInboxMap(map);
        }
        return teamInboxRes;
    }
}
