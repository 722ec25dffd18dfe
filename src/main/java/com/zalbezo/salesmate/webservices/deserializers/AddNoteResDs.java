/*
 * Copies the id and note text of a newly added note from a successful response's Data object into
 * AddNoteRes. Either one stays unset when it is absent.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.AddNoteRes;

import java.lang.reflect.Type;

public class AddNoteResDs implements JsonDeserializer<AddNoteRes> {

    @Override
    public AddNoteRes deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {

        AddNoteRes baseRes = new AddNoteRes();
        baseRes.decodeResult(json);
        if (baseRes.getResult().isSuccess()) {
            // No "Data" presence check precedes this, so the element from getData must be a JSON
            // object or getAsJsonObject throws.
            JsonObject noteObj = baseRes.getData(json).getAsJsonObject();
            if (JsonUtil.hasProperty(noteObj, "id"))
                baseRes.setId(noteObj.get("id").getAsString());
            if (JsonUtil.hasProperty(noteObj, "note"))
                baseRes.setNote(noteObj.get("note").getAsString());
        }
        return baseRes;
    }

}
