/*
 * Maps one team inbox JSON object onto a TeamInbox. It copies id, name and color as strings and
 * sharedUsers as a list of strings. It also copies two flags, for auto-assigning conversations and
 * for auto-following. Each key is copied only when present, so a partial object yields a partly
 * filled TeamInbox.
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
import com.zalbezo.salesmate.webservices.models.TeamInbox;

import java.lang.reflect.Type;
import java.util.List;

public class TeamInboxDs implements JsonDeserializer<TeamInbox> {
    @Override
    public TeamInbox deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext
            context) throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();

        TeamInbox teamInbox = new TeamInbox();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            teamInbox.setId(jsonObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "name")) {
            teamInbox.setName(jsonObject.get("name").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "color")) {
            teamInbox.setColor(jsonObject.get("color").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "sharedUsers")) {
            // sharedUsers has to be an array; a string or object value makes getAsJsonArray throw
            // IllegalStateException and fails the whole inbox.
            JsonArray sharedUserArray = jsonObject.get("sharedUsers").getAsJsonArray();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            teamInbox.setSharedUsers(ApiGson.getInstance().getGson().fromJson(sharedUserArray, type));
        }

        if (JsonUtil.hasProperty(jsonObject, "isAutoAssignConversationEnabled")) {
            // Both flags go through JsonUtil.getBooleanByFieldName instead of Gson's getAsBoolean,
            // so their parsing follows that helper's rules.
            teamInbox.setAutoAssignConversationEnabled(JsonUtil.getBooleanByFieldName(
                    "isAutoAssignConversationEnabled", jsonObject));
        }

        if (JsonUtil.hasProperty(jsonObject, "isAutoFollowEnabled")) {
            teamInbox.setAutoFollowEnabled(JsonUtil.getBooleanByFieldName("isAutoFollowEnabled", jsonObject));
        }
        return teamInbox;
    }
}
