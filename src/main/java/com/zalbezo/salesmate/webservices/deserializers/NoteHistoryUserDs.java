/*
 * Builds a NoteHistoryUser from the author details nested under a "CreatedByUser" object, copying
 * id, firstName and lastName when each key is present. A user object is always returned, so when
 * "CreatedByUser" is absent the caller gets one with none of these fields set rather than null.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.NoteHistoryUser;

import java.lang.reflect.Type;

public class NoteHistoryUserDs implements JsonDeserializer<NoteHistoryUser> {

    @Override
    public NoteHistoryUser deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        NoteHistoryUser user = new NoteHistoryUser();
        // The element must be a JSON object; any other shape makes getAsJsonObject throw
        // IllegalStateException.
        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "CreatedByUser")) {
            JsonObject userJsonObj = jsonObject.get("CreatedByUser").getAsJsonObject();
            if (JsonUtil.hasProperty(userJsonObj, "id")) {
                user.setId(userJsonObj.get("id").getAsString());
            }
            if (JsonUtil.hasProperty(userJsonObj, "firstName")) {
                user.setFirstName(userJsonObj.get("firstName").getAsString());
            }
            if (JsonUtil.hasProperty(userJsonObj, "lastName")) {
                user.setLastName(userJsonObj.get("lastName").getAsString());
            }
        }
        return user;

    }
}
