/*
 * Builds a ReferencedTeam from one JSON object by copying its "id" and "name" as strings when
 * present.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.messenger.ReferencedTeam;

import java.lang.reflect.Type;

public class ReferencedTeamDs implements JsonDeserializer<ReferencedTeam> {
    @Override
    public ReferencedTeam deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ReferencedTeam referencedTeam = new ReferencedTeam();
        JsonObject jsonObject = json.getAsJsonObject();


        // "id" is read with getAsString, so a numeric id such as 42 is stored as "42". Absent keys
        // leave the fields as the new object has them.
        if (JsonUtil.hasProperty(jsonObject, "id")) {
            referencedTeam.setId(jsonObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "name")) {
            referencedTeam.setName(jsonObject.get("name").getAsString());
        }


        return referencedTeam;
    }
}
