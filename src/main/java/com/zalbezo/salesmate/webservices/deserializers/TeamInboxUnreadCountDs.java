/*
 * Decodes the response envelope and, on success, turns the payload array of objects into a map
 * from inbox id to its unread conversation count. The objects are walked by hand, with no model
 * class involved. On failure, the map is never set.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonParseException;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxUnreadCountRes;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class TeamInboxUnreadCountDs implements JsonDeserializer<TeamInboxUnreadCountRes> {

    @Override
    public TeamInboxUnreadCountRes deserialize(final JsonElement json, final Type typeOfT,
                                               final JsonDeserializationContext context)
            throws JsonParseException {

        final TeamInboxUnreadCountRes res = new TeamInboxUnreadCountRes();
        res.decodeResult(json);

        if (res.getResult().isSuccess()) {
            final Map<String, Integer> map = new HashMap<>();
            final JsonArray jsonArray;
            jsonArray = res.getData(json).getAsJsonArray();
            // Each element must be an object with both keys present; a missing key makes get
            // return null and the next call throw. For example,
            // [{"id":"a","unreadConversationCount":3}] gives {"a": 3}, and repeated ids keep the
            // last count.
            for (int i = 0; i < jsonArray.size(); i++) {
                final JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                final String teamInboxId = jsonObject.get("id").getAsString();
                final int consversationCount = jsonObject.get("unreadConversationCount").getAsInt();
                map.put(teamInboxId, consversationCount);
            }
            res.setTeamInboxUnreadCount(map);
        }
        return res;
    }
}
