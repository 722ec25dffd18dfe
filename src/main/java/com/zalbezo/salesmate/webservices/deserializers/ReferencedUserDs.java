/*
 * Builds a ReferencedUser from one JSON object by copying its "id" and "name" as strings when
 * present.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.messenger.ReferencedUser;

import java.lang.reflect.Type;

public class ReferencedUserDs implements JsonDeserializer<ReferencedUser> {
    @Override
    public ReferencedUser deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ReferencedUser referencedUser = new ReferencedUser();
        JsonObject jsonObject = json.getAsJsonObject();


        // getAsString turns a numeric id such as 7 into "7". A missing key leaves that field as
        // the new ReferencedUser has it.
        if (JsonUtil.hasProperty(jsonObject, "id")) {
            referencedUser.setId(jsonObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "name")) {
            referencedUser.setName(jsonObject.get("name").getAsString());
        }


        return referencedUser;
    }
}
