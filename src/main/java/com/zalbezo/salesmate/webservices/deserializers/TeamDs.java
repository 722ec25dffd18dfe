/*
 * Maps one team JSON object onto a Team, copying id, name, description, manager, the active flag
 * and the list of user strings, each only when its key is present. Absent keys leave the Team's
 * own defaults.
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
import com.zalbezo.salesmate.webservices.models.Team;

import java.lang.reflect.Type;
import java.util.List;

public class TeamDs implements JsonDeserializer<Team> {
    @Override
    public Team deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext
            context) throws JsonParseException {
        Team team = new Team();
        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            team.setId(jsonObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "name")) {
            team.setName(jsonObject.get("name").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "description")) {
            team.setDescription(jsonObject.get("description").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "isActive")) {
            // The flag is read through JsonUtil.getBooleanByFieldName rather than Gson's
            // getAsBoolean, so the JSON forms it accepts are set by that helper.
            team.setActive(JsonUtil.getBooleanByFieldName("isActive", jsonObject));
        }

        if (JsonUtil.hasProperty(jsonObject, "manager")) {
            team.setManager(jsonObject.get("manager").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "users")) {
            // The users value must be an array; any other form makes getAsJsonArray throw
            // IllegalStateException. The TypeToken keeps the List<String> element type for Gson.
            JsonArray sharedUserArray = jsonObject.get("users").getAsJsonArray();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            team.setUsers(ApiGson.getInstance().getGson().fromJson(sharedUserArray, type));
        }
        return team;
    }
}
