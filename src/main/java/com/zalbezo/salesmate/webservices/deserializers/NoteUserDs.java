/*
 * Maps a flat JSON object onto a NoteUser, copying id, name, photo and type as strings. Each key
 * is optional and an absent key leaves its field untouched, so an empty object yields a NoteUser
 * with no fields set.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.NoteUser;

import java.lang.reflect.Type;

public class NoteUserDs implements JsonDeserializer<NoteUser> {

    @Override
    public NoteUser deserialize(JsonElement json, Type typeOfT,
                                JsonDeserializationContext context) throws JsonParseException {

        NoteUser noteUsers = new NoteUser();
        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            // getAsString also accepts numeric primitives, so an id sent as 42 is stored as "42".
            noteUsers.setId(jsonObject.get("id").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "name")) {
            noteUsers.setName(jsonObject.get("name").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "photo")) {
            noteUsers.setPhoto(jsonObject.get("photo").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "type")) {
            noteUsers.setType(jsonObject.get("type").getAsString());
        }
        return noteUsers;
    }
}
