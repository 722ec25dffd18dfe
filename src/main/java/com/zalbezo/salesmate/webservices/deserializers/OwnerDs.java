/*
 * Maps a flat object's id, firstName and lastName onto an Owner. NoteHistoryUserDs reads the same
 * three keys, but under "CreatedByUser" rather than at the top level. Absent keys leave fields
 * unset, and an Owner is always returned.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.Owner;

import java.lang.reflect.Type;

public class OwnerDs implements JsonDeserializer<Owner> {

    @Override
    public Owner deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Owner owner = new Owner();
        // A non-object element throws IllegalStateException here.
        JsonObject jsonObject = json.getAsJsonObject();
        if (JsonUtil.hasProperty(jsonObject, "id")) {
            owner.setId(jsonObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "firstName")) {
            owner.setFirstName(jsonObject.get("firstName").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "lastName")) {
            owner.setLastName(jsonObject.get("lastName").getAsString());
        }
        return owner;
    }
}
