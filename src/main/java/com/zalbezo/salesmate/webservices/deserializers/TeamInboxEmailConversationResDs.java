/*
 * Builds a TeamInboxEmailConversationRes from a conversation-list response. After the result block
 * is decoded, a successful response has its data array turned into a list of
 * TeamInboxEmailConversation by the shared Gson from ApiGson. A failed one is returned with no
 * list set.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversation;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxEmailConversationRes;

import java.lang.reflect.Type;
import java.util.List;

public class TeamInboxEmailConversationResDs implements JsonDeserializer<TeamInboxEmailConversationRes> {

    @Override
    public TeamInboxEmailConversationRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext
            context) throws JsonParseException {

        TeamInboxEmailConversationRes teamInboxEmailConversationRes = new TeamInboxEmailConversationRes();

        teamInboxEmailConversationRes.decodeResult(json);

        if (teamInboxEmailConversationRes.getResult().isSuccess()) {
            // On success the data must be an array; any other form makes getAsJsonArray throw
            // IllegalStateException. The TypeToken keeps the element type so that Gson converts
            // each element as a TeamInboxEmailConversation.
            JsonArray array = teamInboxEmailConversationRes.getData(json).getAsJsonArray();
            Type type = new TypeToken<List<TeamInboxEmailConversation>>() {
            }.getType();
            teamInboxEmailConversationRes.setTeamInboxEmailConversations(ApiGson.getInstance().getGson().fromJson(array, type));
        }

        return teamInboxEmailConversationRes;
    }
}
